package br.com.elratro.wordverse.database;

/**
 * Callback of BaseDeDados.query, called once per row with (sql, row index, row values as String[]).
 */
public interface Acao {

    void executar(Object... objects);

}
