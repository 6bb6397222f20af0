/*
 * Draws a Recorte, a rectangular piece of the letter grid, into an ARGB bitmap in which each cell
 * is tamanhoBloco pixels square. pintar makes a new bitmap and canvas, then draws layers in order:
 * background, grid bands, word paths with shape icons, letters, and a bottom caption strip, so
 * each layer covers the ones before it. Each step recolors the same two Paint objects, so a step
 * depends on the settings left by earlier steps unless it sets them itself. The constructor,
 * setRecorte and forcar all run pintar, and getImagemPronta returns the bitmap from the latest
 * run.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import br.com.elratro.wordverse.logica.Cor;
import br.com.elratro.wordverse.logica.Posicao;
import br.com.elratro.wordverse.logica.Recorte;

import java.math.BigInteger;

public class RecortePaint {

    /**
     * The grid bands repeat every 10 cells.
     */
    public static final int NGRADE = 10;
    public static final int FUNDO = Color.rgb(225,225,225);

    private static final int GRADE = Color.rgb(215,215,215);
    /**
     * Unmarked letters use alpha 100 and letters in a marked word use alpha 205, so found words
     * stand out darker.
     */
    private static final int LETRA_FUNDO = Color.argb(100,0,0,0);
    private static final int LETRA_MARCADA = Color.argb(205,0,0,0);

    private Bitmap imagemPronta;
    private Canvas canvas;
    private Paint paint;
    private Paint paintSecundario;

    private Context context;
    private Recorte recorte;

    private int tamanhoBloco;

    public RecortePaint(Context context, int tamanhoBloco, Recorte recorte) {
        this.context = context;
        this.tamanhoBloco = tamanhoBloco;
        this.recorte = recorte;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paintSecundario = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(LETRA_FUNDO);
        this.paint.setStrokeWidth(2);
        // The text is 0.6 of the cell size, so 60 px for 100 px cells.
        this.paint.setTextSize((float)(tamanhoBloco*0.6));

        this.paintSecundario.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paintSecundario.setStrokeWidth(2);
        this.paintSecundario.setStrokeCap(Paint.Cap.SQUARE);
        this.paintSecundario.setTextSize((float)(tamanhoBloco*0.6));

        this.pintar();
    }

    private void pintar() {
        int coluna = recorte.getColunas() * this.tamanhoBloco;
        int linhas = recorte.getLinhas() * this.tamanhoBloco;

        Log.d("BMPDIM", coluna+"X"+linhas);

        // A new bitmap is created each time, so references taken before a repaint still point to
        // the old image.
        this.imagemPronta = Bitmap.createBitmap(coluna, linhas, Bitmap.Config.ARGB_8888);

        this.canvas = new Canvas(this.imagemPronta);

        this.fundo();

        this.grade();

        this.linhas();

        this.letras();

        // The caption is drawn last so its strip sits on top of the bottom letters.
        this.share();
    }

    private void share() {
        String msg = String.format("WordVerse. x:%s y:%s", this.recorte.getX().toString(), this.recorte.getY().toString());

        this.paint.setColor(Color.DKGRAY);
        this.paintSecundario.setColor(new Cor("#ffffff").alpha(200));

        // A translucent white strip covers the bottom 50 px across the full width; the text
        // baseline is 10 px above the bottom edge and 16 px from the left.
        this.canvas.drawRect(0, this.imagemPronta.getHeight() - 50, this.imagemPronta.getWidth(), this.imagemPronta.getHeight(),this.paintSecundario);
        this.canvas.drawText(msg, 16, this.imagemPronta.getHeight() - 10, this.paint);
    }

    private void fundo() {
        this.canvas.drawColor(FUNDO);
    }

    // faixas da grade a cada NGRADE blocos, alinhadas às coordenadas absolutas do recorte
    private void grade() {
        this.paint.setColor(GRADE);

        int coluna = recorte.getColunas();
        int linhas = recorte.getLinhas();

        // X minus half the columns is the absolute column of the left edge, and BigInteger.mod is
        // never negative, so negative coordinates work too. For example, X=23 and 10 columns give
        // 18 mod 10 = 8, so offsetX = 10-8-5 = -3. c=-3 is skipped and c=7 is drawn, which is
        // absolute column 25. Bands therefore always fall on absolute columns ending in 5.
        int modX = recorte.getX().subtract(BigInteger.valueOf(coluna / 2)).mod(BigInteger.valueOf(NGRADE)).intValue();
        int modY = recorte.getY().subtract(BigInteger.valueOf(linhas / 2)).mod(BigInteger.valueOf(NGRADE)).intValue();

        int offsetX = (NGRADE - modX) - 5;
        int offsetY = (NGRADE - modY) - 5;

        // The offset ranges from -4 to 5, which is why negative indices are skipped; each band is
        // one cell wide and runs the full image height.
        for (int c = offsetX; c < coluna; c += NGRADE) {
            if (c >= 0)
                this.canvas.drawRect(c * this.tamanhoBloco, 0f, c * this.tamanhoBloco + this.tamanhoBloco, this.imagemPronta.getHeight(), this.paint);
        }

        for(int l = offsetY; l < linhas; l += NGRADE) {
            if (l >= 0)
                this.canvas.drawRect(0f, l * this.tamanhoBloco, this.imagemPronta.getWidth(), l * this.tamanhoBloco + this.tamanhoBloco, this.paint);
        }
    }

    private void linhas() {
        FormaDrawer formas = new FormaDrawer(this.context);

        // Path lines are 0.2 of a cell wide, so 20 px for 100 px cells.
        this.paintSecundario.setStrokeWidth((float)(this.tamanhoBloco*0.2));

        // caminhos, formas and cores are read by the same index, so the other two lists must have
        // at least as many entries as caminhos.
        for(int i = 0; i < recorte.getCaminhos().size(); i++) {
            Posicao[] caminho = recorte.getCaminhos().get(i);

            String nomeForma = recorte.getFormas().get(i);
            Cor cor = recorte.getCores().get(i);
            Cor copia = cor.copiar();

            this.paint.setColor(cor.getDecimal());
            // Connecting lines use a copy of the path color at alpha 150, while the icon is
            // created from the original color.
            this.paintSecundario.setColor(copia.alpha(150));

            int id = formas.nomeParaId(nomeForma);

            // Icons are 0.8 of a cell, so 80 px for 100 px cells.
            Bitmap icone = formas.criar(id, (int)(this.tamanhoBloco*0.8), cor);

            Posicao ultima = null;
            for(Posicao posicao : caminho) {
                Posicao centro = this.centro(posicao.getX(), posicao.getY());

                // Each segment joins the previous cell center to the current one. It is drawn
                // before the icon at its end point, so it lies under that icon but over the icon
                // it starts from.
                if(ultima != null)
                    this.canvas.drawLine(ultima.getX(), ultima.getY(),centro.getX(),centro.getY(), this.paintSecundario);

                // Subtracting half the icon's size centers the icon on the cell.
                this.canvas.drawBitmap(icone,centro.getX()-(icone.getWidth()/2),centro.getY()-(icone.getHeight()/2),this.paint);

                ultima = centro;
            }
        }
    }

    /**
     * With 100 px cells, cell (2,3) maps to pixel (250,350); for odd sizes the half-cell offset is
     * truncated, so 25 px gives 12.
     */
    private Posicao centro(int x, int y) {
        float p1 = x * this.tamanhoBloco + (this.tamanhoBloco/2);
        float p2 = y * this.tamanhoBloco + (this.tamanhoBloco/2);

        return new Posicao((int)p1,(int)p2);
    }

    // LETRAS
    private void letras() {
        // Both paints switch to plain FILL here and keep that style for the caption drawn
        // afterwards.
        this.paint.setColor(LETRA_FUNDO);
        this.paint.setStyle(Paint.Style.FILL);

        this.paintSecundario.setColor(LETRA_MARCADA);
        this.paintSecundario.setStyle(Paint.Style.FILL);

        Rect rect = new Rect();

        for(int l = 0; l < recorte.getLinhas(); l++) {
            for(int c = 0; c < recorte.getColunas(); c++) {
                char atual = recorte.getLetras()[l][c];
                // A null id means the letter belongs to no marked word and is drawn with the faint
                // paint.
                Integer id = recorte.getIds()[l][c];

                Posicao centro = this.centro(c,l);

                // Bounds are measured with paint only, which is enough because both paints have
                // the same text size.
                this.paint.getTextBounds(""+atual, 0, 1, rect);

                Paint use = (id==null) ? this.paint : this.paintSecundario;

                //    offset       = semi tamanho letra
                float  cx = rect.exactCenterX();
                // The glyph is centered by subtracting the center of its bounds from the cell
                // center. For example, bounds from -44 to 0 give cy=-22, so a cell center at y=50
                // puts the baseline at 72.
                float x = centro.getX() - cx;
                float cy = rect.exactCenterY();
                float y = centro.getY() - cy;
                this.canvas.drawText(""+atual, x, y, use);
            }
        }
    }

    /**
     * Replaces the region and repaints at once, so the next getImagemPronta returns the new image.
     */
    public void setRecorte(Recorte recorte) {
        this.recorte = recorte;

        this.pintar();
    }

    /**
     * Repaints the current Recorte, for example after its contents have changed in place.
     */
    public void forcar() {
        this.pintar();
    }

    public Bitmap getImagemPronta() {
        return imagemPronta;
    }
}
