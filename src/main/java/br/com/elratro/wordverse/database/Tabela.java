package br.com.elratro.wordverse.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One table of the app's database: its name, its columns in order, and what the app reads and
 * writes through it.
 */
public abstract class Tabela {

    protected final String nome;
    protected final BaseDeDados dados;
    private final LinkedHashMap<String,String> colunas = new LinkedHashMap<>();

    public Tabela(String nome, BaseDeDados dados) {
        this.nome = nome;
        this.dados = dados;
    }

    public void addColuna(String nome, String tipo){ colunas.put(nome, tipo); }

    public String criar(){
        StringBuilder sql = new StringBuilder("CREATE TABLE " + nome + " (");
        for(Map.Entry<String,String> coluna : colunas.entrySet()){
            sql.append(coluna.getKey()).append(" ").append(coluna.getValue()).append(",");
        }
        sql.setCharAt(sql.length() - 1, ')');
        return sql.toString();
    }

    /**
     * Rows the app reads before anyone writes them; written once, when the database is created.
     */
    protected void preencher(SQLiteDatabase db){}

    public abstract void salvar(Object[] valores);

    public abstract List pegar(String... campos);

    public abstract void deletar(Object[] valores);
}
