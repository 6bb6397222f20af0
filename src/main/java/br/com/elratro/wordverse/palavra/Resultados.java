package br.com.elratro.wordverse.palavra;

import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.database.Tabela;

import java.util.List;

public class Resultados extends Tabela {
    public Resultados(BaseDeDados dados) {
        super("RESULTADOS", dados);
        addColuna("ID", "INTEGER PRIMARY KEY AUTOINCREMENT");
        // The database rejects a second row holding the same word.
        addColuna("PALAVRA", "TEXT NOT NULL UNIQUE");
        // Rows inserted without this column store -1.
        addColuna("RESULTADOS", "INTEGER DEFAULT -1");
    }

    @Override
    public void salvar(Object[] valores) {

    }

    @Override
    public List pegar(String... campos) {
        return null;
    }

    @Override
    public void deletar(Object[] valores) {

    }
}
