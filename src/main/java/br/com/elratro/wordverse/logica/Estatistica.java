/*
 * Runs a query once, when the object is built. It keeps the first column of the first row passed
 * to the callback as its result, together with the query text and a format code.
 */
package br.com.elratro.wordverse.logica;

import br.com.elratro.wordverse.database.Acao;
import br.com.elratro.wordverse.database.BaseDeDados;

public class Estatistica {

    private String query;
    private int formato;
    private String resultado;

    public Estatistica(String query,int formato,BaseDeDados baseDeDados){
        this.query = query;
        this.formato = formato;
        baseDeDados.query(query, new Acao() {
            @Override
            public void executar(Object... objects) {
                // The callback's third argument carries the row as a String array. Later rows are
                // ignored once resultado is set, and resultado stays null if no row arrives.
                String[] linha = (String[]) objects[2];
                if(resultado == null) resultado = linha[0];
            }
        });
    }

    public String getQuery() {
        return query;
    }

    public int getFormato() {
        return formato;
    }

    public String getResultado() {
        return resultado;
    }
}
