/*
 * Lists the saved favourite pages in a vertical RecyclerView. onCreate loads the list through
 * FavoritesStore.load and hands it to FavouritesAdapter, then attaches a default item animator and
 * a linear layout manager.
 */
package com.brilania.decorza;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brilania.decorza.adapter.FavouritesAdapter;
import com.brilania.decorza.model.FavouriteEntry;
import com.brilania.decorza.store.FavoritesStore;

import java.util.ArrayList;

public class FavouritePages extends AppCompatActivity {
    RecyclerView pagesView;
    FavouritesAdapter adapter;
    ArrayList<FavouriteEntry> favorites;
    FavoritesStore favStore;
    LinearLayoutManager layoutManager;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_pages);
        // Clears the action bar title so the bar shows no text.
        getSupportActionBar().setTitle("");


        favStore = new FavoritesStore();
        // A NullPointerException during loading is caught and printed, which leaves favorites
        // null, and the adapter is still built with that value.
        try{
            favorites = FavoritesStore.load(this);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        pagesView = findViewById(R.id.fav);
        adapter = new FavouritesAdapter( favorites, FavouritePages.this);
        pagesView.setAdapter(adapter);
        pagesView.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new LinearLayoutManager(this);
        pagesView.setLayoutManager(layoutManager);
    }
}
