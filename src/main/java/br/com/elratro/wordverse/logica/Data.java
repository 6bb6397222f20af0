/*
 * Holds one Date, which is parsed from a dd/MM/yyyy HH:mm string or else is the current time, and
 * formats it back with that pattern or any other.
 */
package br.com.elratro.wordverse.logica;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A formatter fixed to the dd/MM/yyyy HH:mm pattern that also holds one Date.
 */
public class Data extends SimpleDateFormat {

    private static final String formato = "dd/MM/yyyy HH:mm";
    private Date data = new Date();

    public Data(String data){
        this();
        try {
            // If parsing fails, the stack trace is printed and data keeps the current time from
            // its initializer.
            this.data = parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Data() { super(formato); }

    public Date getData(){ return data; }

    public String texto(){ return texto(formato); }

    public String texto(String formato){
        // A new formatter is built for the given pattern, so this instance's own pattern is not
        // used here.
        return new SimpleDateFormat(formato).format(data);
    }

    @Override
    public String toString() { return texto(); }
}
