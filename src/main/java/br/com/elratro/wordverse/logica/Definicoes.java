/*
 * Caches named settings as strings in a map backed by a database table. get loads a missing key
 * from the table on first use. The typed accessors parse the cached string into a number, date,
 * color or boolean. salvar writes every cached entry back to the table.
 */
package br.com.elratro.wordverse.logica;

import android.content.Context;
import android.widget.Toast;

import br.com.elratro.wordverse.database.BaseDeDados;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class Definicoes{

    /**
     * The database-layer class shares this class's simple name, so it is written with its full
     * package.
     */
    private br.com.elratro.wordverse.database.Definicoes tabela;
    private HashMap<String,String> valores;
    private Context context;

    public Definicoes(Context context){
        this.context = context;
        valores = new HashMap<>();
        tabela = new br.com.elratro.wordverse.database.Definicoes(new BaseDeDados(context));
    }

    public void put(String key,Object value){
        // Any value is stored through toString, so a null value throws NullPointerException here.
        valores.put(key,value.toString());
    }

    public String get(String key){
        String value = valores.get(key);
        // On a cache miss, only this key is queried; if the table has no matching row, the result
        // stays null.
        if(value == null){
            carregar(key);
            value = valores.get(key);
        }
        return value;
    }

    public BigInteger bigInteger(String key){ return new BigInteger(get(key)); }

    public int integer(String key){ return Integer.parseInt(get(key)); }

    public float flutuante(String key){ return Float.parseFloat(get(key)); }

    public Data data(String key){ return new Data(get(key)); }

    public Cor cor(String key){ return new Cor(get(key)); }

    public Boolean logico(String key){ return Boolean.parseBoolean(get(key)); }

    public void salvar(){
        for(Map.Entry<String,String> entry : valores.entrySet()) {
            // For each entry, deletar and then salvar are called with the same key and value pair.
            tabela.deletar(new String[][]{{entry.getKey(), entry.getValue()}});
            tabela.salvar(new String[][]{{entry.getKey(), entry.getValue()}});
        }
    }

    public Definicoes carregar(String... nomes){
        // The names are uppercased and single quotes are doubled, so carregar("cor","forma")
        // selects NOME IN ('COR','FORMA').
        StringBuilder selecao = new StringBuilder("NOME IN (");
        for(String nome : nomes){
            selecao.append("'");
            selecao.append(nome.toUpperCase().replace("'", "''"));
            selecao.append("',");
        }
        // Drops the comma that follows the last name.
        selecao.delete(selecao.length() - 1,selecao.length());
        selecao.append(")");
        // The first column of each returned row is the key and the second is the value, and put
        // overwrites any cached value. The method returns this so calls can chain, as in
        // carregar("COR").cor("COR").
        for(String[] valor : tabela.pegar(selecao.toString())){
            put(valor[0],valor[1]);
        }
        return this;
    }

    private void toast(){
        Toast.makeText(context,this.toString(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String,String> entry : valores.entrySet()){
            sb.append(entry.getKey());
            sb.append(" = ");
            sb.append(entry.getValue());
            sb.append("\n");
        }
        return sb.toString();
    }

}
