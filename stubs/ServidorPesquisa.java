/*
 * Stand-in for the web search that the app asks how many results a word has (the real search
 * can't be had here). It answers GET /pesquisa?q=WORD with the number of entries of a word list
 * that equal the word, ignoring case and accents, as plain text.
 *
 *   java stubs/ServidorPesquisa.java [port, 8080] [word list, /usr/share/dict/brazilian]
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServidorPesquisa {

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path lista = Paths.get(args.length > 1 ? args[1] : "/usr/share/dict/brazilian");
        HttpServer servidor = iniciar(porta, lista);
        System.out.println("ServidorPesquisa em http://localhost:" + servidor.getAddress().getPort() + "/pesquisa?q=");
    }

    public static HttpServer iniciar(int porta, Path lista) throws IOException {
        final Map<String, Integer> contagem = new HashMap<>();
        for (String linha : Files.readAllLines(lista, StandardCharsets.UTF_8)) {
            contagem.merge(normalizar(linha), 1, Integer::sum);
        }
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/pesquisa", troca -> {
            String consulta = troca.getRequestURI().getRawQuery();
            String palavra = consulta == null || !consulta.startsWith("q=") ? "" : URLDecoder.decode(consulta.substring(2), "UTF-8");
            byte[] resposta = String.valueOf(contagem.getOrDefault(normalizar(palavra), 0)).getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, resposta.length);
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(resposta);
            }
        });
        servidor.start();
        return servidor;
    }

    private static String normalizar(String texto) {
        return Normalizer.normalize(texto.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase(Locale.ROOT);
    }
}
