/*
 * Stand-in for the renamed Gson class that BookActivity calls: a JSON element, of which it uses
 * only JSON null. It holds the real com.google.gson.JsonElement.
 */
package com.google.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public final class k {
    /** JSON null. */
    public static final k a = new k(JsonNull.INSTANCE);

    public final JsonElement element;

    private k(JsonElement element) {
        this.element = element;
    }
}
