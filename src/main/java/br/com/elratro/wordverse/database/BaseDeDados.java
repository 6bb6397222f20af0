/*
 * Opens the app's SQLite database and, the first time it is created, builds every table from its
 * Tabela definition and writes that table's starting rows. query and comando give the tables one
 * shared way to read rows as text and to run write statements with bound parameters.
 */
package br.com.elratro.wordverse.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.elratro.wordverse.palavra.Palavras;
import br.com.elratro.wordverse.palavra.Resultados;

/**
 * The app's SQLite database. Its tables are created, and their first rows written, on first use.
 */
public class BaseDeDados extends SQLiteOpenHelper {

    public static final String NOME = "wordverse.db";
    public static final int VERSAO = 1;

    public BaseDeDados(Context context) {
        super(context, NOME, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is created and then filled before the next one starts, in this order:
        // Definicoes, Palavras, Resultados, Conquistas.
        Tabela[] tabelas = new Tabela[]{new Definicoes(this), new Palavras(this), new Resultados(this), new Conquistas(this)};
        for(Tabela tabela : tabelas){
            db.execSQL(tabela.criar());
            tabela.preencher(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int antiga, int nova) {}

    /**
     * Runs a SELECT and hands each row to acao, its values as text.
     */
    public void query(String sql, Acao acao, String... parametros){
        Cursor cursor = getReadableDatabase().rawQuery(sql, parametros);
        try {
            while(cursor.moveToNext()){
                String[] linha = new String[cursor.getColumnCount()];
                // Every column is read as text, so callers parse numbers themselves, as
                // Conquistas.progresso does.
                for(int i = 0;i < linha.length;i++) linha[i] = cursor.getString(i);
                // acao receives the SQL, the zero-based row index and the row, so callers take the
                // row from objects[2].
                acao.executar(sql, cursor.getPosition(), linha);
            }
        } finally {
            // Closing in finally frees the cursor even when acao throws, for example on a failed
            // parse.
            cursor.close();
        }
    }

    public void comando(String sql, Object... parametros){
        getWritableDatabase().execSQL(sql, parametros);
    }
}
