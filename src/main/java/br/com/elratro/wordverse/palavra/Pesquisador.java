package br.com.elratro.wordverse.palavra;

import android.os.AsyncTask;

import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.interfacegrafica.MainActivity;
import br.com.elratro.wordverse.logica.Definicoes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Tags each word that the search has not judged yet: VALIDA when the search finds it, else
 * INVALIDA. Counts are kept in RESULTADOS, so a word is asked for once; a word whose search fails
 * stays as it is and is tried again on the next run.
 */
public class Pesquisador extends AsyncTask<Void, Void, Void> {

    private MainActivity main;

    public Pesquisador(MainActivity main) {
        this.main = main;
    }

    @Override
    protected Void doInBackground(Void... nada) {
        BaseDeDados bd = new BaseDeDados(main);
        Resultados resultados = new Resultados(bd);
        String servidor = new Definicoes(main).get("PESQUISA");
        // '%VALIDA%' also matches INVALIDA.
        for(Palavra palavra : new Palavras(bd).pegar("TAGS NOT LIKE '%VALIDA%'")){
            List<Long> cache = resultados.pegar(palavra.getPalavra());
            long total;
            if(cache.isEmpty()){
                try {
                    total = pesquisar(servidor, palavra.getPalavra());
                } catch (IOException | RuntimeException e) {
                    continue;
                }
                resultados.salvar(new Object[]{palavra.getPalavra(), total});
            } else {
                total = cache.get(0);
            }
            bd.comando("UPDATE PALAVRAS SET TAGS = TAGS||','||? WHERE ID = ? AND TAGS NOT LIKE '%VALIDA%'",
                    (total > 0 ? Tag.VALIDA : Tag.INVALIDA).name(), palavra.getId());
        }
        return null;
    }

    private long pesquisar(String servidor, String palavra) throws IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL(servidor + URLEncoder.encode(palavra, "UTF-8")).openConnection();
        conexao.setConnectTimeout(10000);
        conexao.setReadTimeout(10000);
        try (BufferedReader leitor = new BufferedReader(new InputStreamReader(conexao.getInputStream(), "UTF-8"))) {
            return Long.parseLong(leitor.readLine().trim());
        } finally {
            conexao.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Void nada) {
        if(!main.isDestruido()) main.setUltimaPalavra();
    }
}
