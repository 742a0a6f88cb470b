/*
 * Does a single static read: it fetches the saved JSON string from private preferences and has
 * Gson turn it into a list of FavouriteEntry.
 */
package com.brilania.decorza.store;

import android.content.Context;

import com.brilania.decorza.model.FavouriteEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads the favourites that BookActivity writes as JSON to preferences "NKDROID_APP", key
 * "Favorite".
 */
public class FavoritesStore {

    /**
     * Returns null when nothing was saved yet.
     */
    public static ArrayList<FavouriteEntry> load(Context context) {
        String json = context.getSharedPreferences("NKDROID_APP", Context.MODE_PRIVATE)
                .getString("Favorite", null);
        // getParameterized carries the element type, which a bare ArrayList.class would lose, and
        // Gson would then build maps instead of FavouriteEntry objects.
        return new Gson().fromJson(json,
                TypeToken.getParameterized(ArrayList.class, FavouriteEntry.class).getType());
    }
}
