/*
 * Maps Palavra objects to rows of PALAVRAS. Tags and path are flattened into text on save and
 * parsed back on read. pegar runs a caller-given WHERE clause and rebuilds one Palavra per row.
 * ultima and the single-word deletar are built on pegar and the array form of deletar.
 */
package br.com.elratro.wordverse.palavra;

import android.content.ContentValues;

import br.com.elratro.wordverse.database.Acao;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.database.Tabela;
import br.com.elratro.wordverse.logica.Data;
import br.com.elratro.wordverse.logica.Posicao;

import java.util.LinkedList;
import java.util.List;

/**
 * The PALAVRAS table. A word is saved once: saving it again throws SQLiteConstraintException.
 */
public class Palavras extends Tabela {

    public Palavras(BaseDeDados dados) {
        super("PALAVRAS", dados);
        addColuna("ID", "INTEGER PRIMARY KEY AUTOINCREMENT");
        addColuna("PALAVRA", "TEXT NOT NULL UNIQUE");
        // Tag names joined by commas.
        addColuna("TAGS", "TEXT NOT NULL DEFAULT ''");
        // salvar always supplies RATING, so the default applies only to rows inserted another way.
        addColuna("RATING", "INTEGER DEFAULT 0");
        addColuna("X", "TEXT");
        addColuna("Y", "TEXT");
        // Cells relative to the first one, as "x,y;x,y;..."
        addColuna("CAMINHO", "TEXT");
        addColuna("COR", "TEXT");
        addColuna("FORMA", "TEXT");
        // Written with Data.toString and read back through the Data(String) constructor, so those
        // two must stay compatible.
        addColuna("DATA", "TEXT");
    }

    @Override
    public void salvar(Object[] valores) {
        for(Object valor : valores){
            Palavra palavra = (Palavra) valor;
            StringBuilder tags = new StringBuilder(), caminho = new StringBuilder();
            // For example, tags [PEQUENA, RETA] give "PEQUENA,RETA", and no tags give "".
            for(Tag tag : palavra.getTags()) tags.append(tags.length() > 0 ? "," : "").append(tag.name());
            // For example, cells (0,0), (1,0), (2,1) give "0,0;1,0;2,1".
            for(Posicao p : palavra.getCaminho()) caminho.append(caminho.length() > 0 ? ";" : "").append(p.getX()).append(",").append(p.getY());
            ContentValues linha = new ContentValues();
            linha.put("PALAVRA", palavra.getPalavra());
            linha.put("TAGS", tags.toString());
            linha.put("RATING", palavra.getRating());
            linha.put("X", palavra.getX());
            linha.put("Y", palavra.getY());
            linha.put("CAMINHO", caminho.toString());
            linha.put("COR", palavra.getCor());
            linha.put("FORMA", palavra.getForma());
            // getData is called here, so the date must be set before saving.
            linha.put("DATA", palavra.getData().toString());
            // insertOrThrow returns the new row id, which is stored on the word so that deletar
            // can find it later.
            palavra.setId((int) dados.getWritableDatabase().insertOrThrow(nome, null, linha));
        }
    }

    /**
     * campos[0] is what follows WHERE, such as PALAVRA LIKE 'CA%' ORDER BY ID DESC.
     */
    @Override
    public List<Palavra> pegar(String... campos) {
        final List<Palavra> saida = new LinkedList<>();
        // campos[0] follows WHERE directly, so it can also carry ORDER BY and LIMIT.
        dados.query("SELECT ID, PALAVRA, TAGS, RATING, X, Y, CAMINHO, COR, FORMA, DATA FROM PALAVRAS WHERE " + campos[0], new Acao() {
            @Override
            public void executar(Object... objects) {
                String[] linha = (String[]) objects[2];
                List<Posicao> caminho = new LinkedList<>();
                // This reverses salvar's "x,y;x,y" encoding, so the path needs at least one cell
                // for parseInt to succeed.
                for(String celula : linha[6].split(";")){
                    String[] xy = celula.split(",");
                    caminho.add(new Posicao(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
                }
                Palavra palavra = new Palavra(linha[4], linha[5], caminho, linha[1]);
                palavra.setId(Integer.valueOf(linha[0]));
                // Splitting "" yields one empty string, which the isEmpty check skips. Tag.valueOf
                // throws on any name that is not a Tag constant.
                for(String tag : linha[2].split(",")){
                    if(!tag.isEmpty()) palavra.getTags().add(Tag.valueOf(tag));
                }
                palavra.setRating(Integer.parseInt(linha[3]));
                palavra.setCor(linha[7]);
                palavra.setForma(linha[8]);
                palavra.setData(new Data(linha[9]));
                saida.add(palavra);
            }
        });
        return saida;
    }

    @Override
    public void deletar(Object[] valores) {
        for(Object valor : valores){
            // The id is passed as text, and a word never saved has id null, which becomes "null"
            // and matches no row.
            dados.getWritableDatabase().delete(nome, "ID = ?", new String[]{"" + ((Palavra) valor).getId()});
        }
    }

    /**
     * A shortcut that deletes a single word through the array form.
     */
    public void deletar(Palavra palavra){ deletar(new Object[]{palavra}); }

    /**
     * The newest word, or null when there is none.
     */
    public Palavra ultima(){
        // "1 = 1" fills the WHERE so that ORDER BY and LIMIT can follow it. With AUTOINCREMENT,
        // the highest ID is the word inserted last.
        List<Palavra> palavras = pegar("1 = 1 ORDER BY ID DESC LIMIT 1");
        return palavras.isEmpty() ? null : palavras.get(0);
    }
}
