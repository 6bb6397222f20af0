/*
 * Holds an RGB color as three int channels, built from channel values, a hex string or a packed
 * Android color int, and converts back through Android's Color helpers. aleatoria draws mid-range
 * colors until the spread between the highest and lowest channel reaches 100. The setters, and
 * escurecer through them, keep each channel between 1 and 255.
 */
package br.com.elratro.wordverse.logica;

import android.graphics.Color;

import java.util.Random;

public class Cor {

    int r,g,b;

    public Cor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public Cor(String hex){
        int deci = Color.parseColor(hex);
        r = Color.red(deci);
        g = Color.green(deci);
        b = Color.blue(deci);
    }

    public Cor(int deci){
        r = Color.red(deci);
        g = Color.green(deci);
        b = Color.blue(deci);
    }

    private static Cor random(){
        Random gerador = new Random();
        // Each channel falls between 70 and 199, which avoids very dark and very bright colors.
        int r = gerador.nextInt(130) + 70,
            g = gerador.nextInt(130) + 70,
            b = gerador.nextInt(130) + 70;
        return new Cor(r,g,b);
    }

    public static Cor aleatoria(){
        Cor c = random();
        // Grays and near-grays are drawn again; for example, (120,130,150) has contraste 30 and is
        // rejected.
        while(c.contraste() < 100){
            c = random();
        }
        return c;
    }

    public String hex(){
        // Masking drops the alpha byte so only six hex digits are printed, for example #46C796.
        return String.format("#%06X", (0xFFFFFF & getDecimal()));
    }

    public int alpha(int alpha){
        return Color.argb(alpha,r,g,b);
    }

    public Cor copiar(){
        // The copy is built by formatting this color to hex and parsing that string back.
        return new Cor(hex());
    }

    /**
     * A channel whose result would fall to 0 or below keeps its old value, so a channel at 30
     * darkened by 40 stays at 30.
     */
    public void escurecer(int quantidade){
        setR(r - quantidade);
        setG(g - quantidade);
        setB(b - quantidade);
    }

    public int getDecimal(){
        return Color.rgb(r,g,b);
    }

    public int getR() { return r; }

    public void setR(int v) {
        // Values outside 1 to 255 are ignored silently, not clamped.
        if(v >= 256 || v <= 0) return;
        r = v;
    }

    public int getG() { return g; }

    public void setG(int v) {
        if(v >= 256 || v <= 0) return;
        g = v;
    }

    public int getB() { return b; }

    public void setB(int v) { if(v >= 256 || v <= 0) return;
        b = v;
    }

    // Difference between the highest and the lowest channel
    public int contraste(){
        // min and max start from r and are then widened by g and b; for (70,150,199) the result is
        // 199 - 70 = 129.
        int min = 255 > r ? r : 255,
            max = 0 < r ? r : 0;
        if(g < min) min = g;
        if(g > max) max = g;
        if(b < min) min = b;
        if(b > max) max = b;
        return max - min;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof Cor)) return false;
        Cor c =(Cor) o;
        return r == c.r && g == c.g && b == c.b;
    }
}
