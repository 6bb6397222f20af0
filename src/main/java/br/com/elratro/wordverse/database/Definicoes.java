/*
 * Keeps the app's settings as NOME/VALOR text rows and writes their defaults when the database is
 * created. Values are read with a WHERE condition supplied by the caller, come back as {NOME,
 * VALOR} arrays, and are written or removed in the same pair form.
 */
package br.com.elratro.wordverse.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * The settings table: one VALOR per NOME. Values come and go as pairs {nome, valor}.
 */
public class Definicoes extends Tabela {

    public Definicoes(BaseDeDados dados) {
        super("DEFINICOES", dados);
        // Because NOME is the primary key, each name can have only one row.
        addColuna("NOME", "TEXT PRIMARY KEY");
        addColuna("VALOR", "TEXT");
    }

    @Override
    protected void preencher(SQLiteDatabase db) {
        // These defaults are present before the player changes anything, so reads of these names
        // find a row.
        String[][] padrao = {
                {"X", "0"}, {"Y", "0"}, {"OFFSETX", "0"}, {"OFFSETY", "0"}, {"ZOOM", "1.0"},
                {"COR", "#1299E2"}, {"FORMA", "forma_circulo"}, {"COR_ALEATORIA", "false"},
                {"TUTORIAL", "0"}, {"PREMIUM", "false"}, {"ADDS_OFF", "false"}, {"WIFI", "false"},
                {"INVALIDAS", "false"},
                // The search server that Pesquisador asks; the word is appended to it.
                {"PESQUISA", "http://localhost:8080/pesquisa?q="}
        };
        for(String[] par : padrao) inserir(db, par);
    }

    private void inserir(SQLiteDatabase db, String[] par){
        ContentValues valores = new ContentValues();
        valores.put("NOME", par[0]);
        valores.put("VALOR", par[1]);
        // insertOrThrow fails on a NOME that already exists, so changing a setting here means
        // calling deletar and then salvar.
        db.insertOrThrow(nome, null, valores);
    }

    @Override
    public void salvar(Object[] valores) {
        SQLiteDatabase db = dados.getWritableDatabase();
        // Each element of valores must be a String[] holding {nome, valor}.
        for(Object par : valores) inserir(db, (String[]) par);
    }

    /**
     * campos[0] is the condition that picks the rows, such as NOME IN ('X','Y').
     */
    @Override
    public List<String[]> pegar(String... campos) {
        final List<String[]> saida = new LinkedList<>();
        // campos[0] is placed straight after WHERE.
        dados.query("SELECT NOME, VALOR FROM DEFINICOES WHERE " + campos[0], new Acao() {
            @Override
            public void executar(Object... objects) {
                // Each row arrives as {NOME, VALOR}, in the column order of the SELECT.
                saida.add((String[]) objects[2]);
            }
        });
        return saida;
    }

    @Override
    public void deletar(Object[] valores) {
        SQLiteDatabase db = dados.getWritableDatabase();
        // Only par[0], the name, is used, so the valor in each pair can be anything.
        for(Object par : valores) db.delete(nome, "NOME = ?", new String[]{((String[]) par)[0]});
    }
}
