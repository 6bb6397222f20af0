/*
 * Derives a letter from a text by hashing it with MD5 and scaling the hash's leading byte onto
 * LETRAS. Letters repeated in LETRAS come out more often.
 */
package br.com.elratro.wordverse.logica;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GeradorLetra {

    public static final String ALGORITIMO = "MD5",LETRAS = "AAABCZEFGEHEIWIISJKLOMNOOPQYTRUDUVUX";

    /**
     * The digest is static and shared by all instances; each constructor replaces it.
     */
    private static MessageDigest md;

    public GeradorLetra() {
        try {
            md = MessageDigest.getInstance(ALGORITIMO);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // Maps the first two hex digits of the hash onto a letter of LETRAS
    public char gerar(String texto) {
        md.update(texto.getBytes(), 0, texto.length());
        BigInteger numero = new BigInteger(1, md.digest());
        // digest resets md for the next call. A leading "ff" (255) gives 36*256/256 - 1 = 35, the
        // last letter. A leading "80" (128) gives 4644/256 - 1 = 17.
        return LETRAS.charAt(((36 * (Integer.parseInt(numero.toString(16).substring(0, 2), 16) + 1)) / 256) - 1);
    }

}
