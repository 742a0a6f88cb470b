/*
 * Stand-in for the renamed Gson class that BookActivity calls: a type token, holding the real
 * com.google.gson.reflect.TypeToken.
 */
package com.google.a.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class a {
    public final TypeToken<?> token;

    private a(TypeToken<?> token) {
        this.token = token;
    }

    /** The token for the given type. */
    public static a a(Type type) {
        return new a(TypeToken.get(type));
    }
}
