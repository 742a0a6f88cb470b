/*
 * Stand-in for the renamed Gson class that BookActivity calls: a JSON writer, the real
 * com.google.gson.stream.JsonWriter with its settings as public fields.
 */
package com.google.a.d;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

public class c extends JsonWriter {
    /** Lenient. */
    public boolean c;
    /** HTML-safe. */
    public boolean d;
    /** Writes null fields. */
    public boolean e = true;

    public c(Writer out) {
        super(out);
    }

    /** Puts the fields in force on the writer, for the adapters that write through it. */
    @SuppressWarnings("deprecation")
    public c inForce() {
        setLenient(c);
        setHtmlSafe(d);
        setSerializeNulls(e);
        return this;
    }
}
