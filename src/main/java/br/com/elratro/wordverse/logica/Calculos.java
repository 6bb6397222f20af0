/*
 * Names the BigInteger comparisons and small steps the game needs: strict greater and less, a
 * closed range test, divisibility by an int, halving, doubling, and adding or subtracting one.
 */
package br.com.elratro.wordverse.logica;

import java.math.BigInteger;

public class Calculos {

    public boolean maior(BigInteger a,BigInteger b){
        return a.compareTo(b) > 0;
    }

    public boolean menor(BigInteger a,BigInteger b){
        return a.compareTo(b) < 0;
    }

    /**
     * True when c lies between a and b, both ends included; with a=1, b=5 and c=5 it holds,
     * because c is neither above b nor below a.
     */
    public boolean entre(BigInteger a,BigInteger b,BigInteger c){
        return !maior(c,b) && !menor(c,a);
    }

    public boolean multiplo(BigInteger x,int i){
        return x.mod(BigInteger.valueOf(i)).equals(BigInteger.ZERO);
    }

    public static final BigInteger DOIS = new BigInteger("2");

    public BigInteger metade(BigInteger x){
        // BigInteger.divide truncates toward zero, so the half of -3 is -1.
        return x.divide(DOIS);
    }

    public BigInteger dobro(BigInteger x){
        return x.multiply(DOIS);
    }

    public BigInteger mais(BigInteger x){
        return x.add(BigInteger.ONE);
    }

    public BigInteger menos(BigInteger x){
        return x.subtract(BigInteger.ONE);
    }

}
