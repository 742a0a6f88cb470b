/*
 * Stand-in for the renamed Gson class that BookActivity calls: a type adapter. It hands the work
 * on to the real com.google.gson.TypeAdapter.
 */
package com.google.a;

import com.google.a.d.c;
import com.google.gson.TypeAdapter;

import java.io.IOException;

public class r {
    private final TypeAdapter<Object> adapter;

    r(TypeAdapter<Object> adapter) {
        this.adapter = adapter;
    }

    /** Writes the value as JSON, with the writer's settings in force. */
    public void a(c writer, Object value) throws IOException {
        adapter.write(writer.inForce(), value);
    }
}
