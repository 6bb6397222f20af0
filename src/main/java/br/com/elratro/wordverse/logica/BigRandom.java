package br.com.elratro.wordverse.logica;

import java.util.Random;

public class BigRandom {

    public static String gerar(int tamanho){
        StringBuilder saida = new StringBuilder();
        Random r = new Random();
        if(r.nextBoolean()){
            saida.append("-");
        }
        // The first digit is drawn from 1 to 9, so the number never starts with zero.
        for(int i = 0;i < tamanho;i++){
            if(i == 0) saida.append((r.nextInt(9) + 1));
            else saida.append(r.nextInt(10));
        }
        return saida.toString();
    }

}
