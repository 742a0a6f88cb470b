/*
 * Stand-in for the renamed Gson class that BookActivity calls: the Gson instance. It holds only
 * the members BookActivity uses and hands the work on to the real com.google.gson.Gson.
 */
package com.google.a;

import com.google.a.d.c;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;

public class e {
    private final Gson gson = new Gson();
    /** Whether the writer escapes HTML characters. */
    public boolean b_3 = gson.htmlSafe();
    /** Whether null fields are written. */
    public boolean a_4 = gson.serializeNulls();

    /** A JSON writer on the given writer, with this instance's settings. */
    public c a(Writer writer) throws IOException {
        c jsonWriter = new c(writer);
        jsonWriter.d = b_3;
        jsonWriter.e = a_4;
        return jsonWriter;
    }

    /** The type adapter for the given type. */
    @SuppressWarnings("unchecked")
    public r a(com.google.a.c.a type) {
        return new r((com.google.gson.TypeAdapter<Object>) gson.getAdapter(type.token));
    }
}
