/*
 * Stand-in for the renamed Gson class that BookActivity calls: writes a JSON element through the
 * real com.google.gson element adapter.
 */
package com.google.a.b;

import com.google.a.d.c;
import com.google.a.k;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;

public final class j {
    private j() {
    }

    /** Writes the element, with the writer's settings in force. */
    public static void a(k element, c writer) throws IOException {
        new Gson().getAdapter(JsonElement.class).write(writer.inForce(), element.element);
    }
}
