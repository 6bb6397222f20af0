/*
 * Caches a result count for each word in a SQLite table whose word column is unique, so each word
 * has at most one row. Saving replaces a word's earlier row, reading runs one parameterized query
 * per requested word and gathers the counts into one list, and deleting removes rows matched by
 * word.
 */
package br.com.elratro.wordverse.palavra;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import br.com.elratro.wordverse.database.Acao;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.database.Tabela;

import java.util.LinkedList;
import java.util.List;

public class Resultados extends Tabela {
    public Resultados(BaseDeDados dados) {
        super("RESULTADOS", dados);
        addColuna("ID", "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColuna("PALAVRA", "TEXT NOT NULL UNIQUE");
        addColuna("RESULTADOS", "INTEGER DEFAULT -1");
    }

    /**
     * valores is {word, result count}; a word's count replaces the one it had.
     */
    @Override
    public void salvar(Object[] valores) {
        ContentValues linha = new ContentValues();
        linha.put("PALAVRA", (String) valores[0]);
        // The count must be passed as a Long; an Integer or another number type fails this cast
        // with ClassCastException.
        linha.put("RESULTADOS", (Long) valores[1]);
        // With PALAVRA unique, CONFLICT_REPLACE deletes the word's old row and inserts a new one,
        // so the row gets a fresh ID.
        dados.getWritableDatabase().insertWithOnConflict(nome, null, linha, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The cached counts of the given words; empty when none has one.
     */
    @Override
    public List<Long> pegar(String... campos) {
        final List<Long> saida = new LinkedList<>();
        for(String palavra : campos){
            dados.query("SELECT RESULTADOS FROM RESULTADOS WHERE PALAVRA = ?", new Acao() {
                @Override
                public void executar(Object... objects) {
                    // The third callback argument is cast to a String array whose first entry is
                    // parsed as the count; text that isn't a number makes Long.valueOf throw.
                    saida.add(Long.valueOf(((String[]) objects[2])[0]));
                }
            }, palavra);
        }
        return saida;
    }

    @Override
    public void deletar(Object[] valores) {
        for(Object palavra : valores){
            dados.getWritableDatabase().delete(nome, "PALAVRA = ?", new String[]{(String) palavra});
        }
    }
}
