/*
 * Defines the achievements table and the four achievements written into it when the database is
 * created. Reading an achievement also runs its stored query, so its progress is counted when it
 * is read and is not stored in the table. The goals are kept as comma-separated text and parsed
 * into an int array on each read.
 */
package br.com.elratro.wordverse.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import br.com.elratro.wordverse.interfacegrafica.Conquista;

import java.util.LinkedList;
import java.util.List;

/**
 * The achievements: each row holds its image, title, description, the query whose first column is
 * the progress, and its goals in rising order.
 */
public class Conquistas extends Tabela {

    /**
     * '%VALIDA%' alone would also match INVALIDA, so the second clause drops any word tagged
     * INVALIDA.
     */
    private static final String VALIDAS = "TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%'";

    public Conquistas(BaseDeDados dados) {
        super("CONQUISTAS", dados);
        addColuna("ID", "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColuna("IMAGEM", "TEXT");
        addColuna("TITULO", "TEXT");
        addColuna("DESCRICAO", "TEXT");
        addColuna("QUERY", "TEXT");
        addColuna("METAS", "TEXT");
    }

    @Override
    protected void preencher(SQLiteDatabase db) {
        // Each row holds the image name, the title, a description whose %s takes a goal, the
        // progress query and the comma-separated goals.
        String[][] conquistas = {
                {"forma_estrela", "Explorador", "Encontre %s palavras válidas",
                        "SELECT COUNT(1) FROM PALAVRAS WHERE " + VALIDAS, "1,10,50,100,500"},
                {"ic_menu_share", "Divulgador", "Compartilhe %s palavras",
                        "SELECT COUNT(1) FROM PALAVRAS WHERE TAGS LIKE '%COMPARTILHADA%'", "1,5,10,25,50"},
                {"forma_flor", "Espelho", "Encontre %s palíndromos válidos",
                        "SELECT COUNT(1) FROM PALAVRAS WHERE TAGS LIKE '%PALINDROMO%' AND " + VALIDAS, "1,3,10,25,50"},
                {"forma_coroa", "Colecionador de estrelas", "Some %s estrelas em palavras válidas",
                        "SELECT SUM(RATING) FROM PALAVRAS WHERE " + VALIDAS, "10,50,200,500,1000"}
        };
        for(String[] conquista : conquistas){
            ContentValues valores = new ContentValues();
            valores.put("IMAGEM", conquista[0]);
            valores.put("TITULO", conquista[1]);
            valores.put("DESCRICAO", conquista[2]);
            valores.put("QUERY", conquista[3]);
            valores.put("METAS", conquista[4]);
            // insertOrThrow throws if a row cannot be inserted, and so does not fail silently.
            db.insertOrThrow(nome, null, valores);
        }
    }

    @Override
    public void salvar(Object[] valores) {}

    /**
     * Every achievement, with its progress counted now.
     */
    @Override
    public List<Conquista> pegar(String... campos) {
        final List<Conquista> saida = new LinkedList<>();
        // campos is ignored, and ORDER BY ID keeps the order in which preencher inserted the
        // achievements.
        dados.query("SELECT IMAGEM, TITULO, DESCRICAO, QUERY, METAS FROM CONQUISTAS ORDER BY ID", new Acao() {
            @Override
            public void executar(Object... objects) {
                String[] linha = (String[]) objects[2];
                // For example, "1,10,50,100,500" becomes {1, 10, 50, 100, 500}.
                String[] textoMetas = linha[4].split(",");
                int[] metas = new int[textoMetas.length];
                for(int i = 0;i < metas.length;i++) metas[i] = Integer.parseInt(textoMetas[i]);
                // Each achievement runs its own progress query while the outer cursor is still
                // open.
                saida.add(new Conquista(linha[0], linha[1], linha[2], linha[3], progresso(linha[3]), metas));
            }
        });
        return saida;
    }

    private int progresso(String query){
        // A one-element array lets the anonymous callback write the result.
        final int[] atual = {0};
        dados.query(query, new Acao() {
            @Override
            public void executar(Object... objects) {
                String valor = ((String[]) objects[2])[0];
                // SUM over no matching rows gives NULL, so Colecionador de estrelas stays at 0
                // until a valid word exists, while COUNT always gives a number.
                if(valor != null) atual[0] = Integer.parseInt(valor);
            }
        });
        return atual[0];
    }

    @Override
    public void deletar(Object[] valores) {}
}
