/*
 * Binds a list of saved pages to a RecyclerView. onCreateViewHolder inflates favourite_row through
 * the given Context, the holder looks up its page TextView once, and onBindViewHolder copies each
 * entry's page text into that view. The list reference is stored as passed, so later edits to it
 * reach the rows the next time they are bound.
 */
package com.brilania.decorza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilania.decorza.R;
import com.brilania.decorza.model.FavouriteEntry;

import java.util.ArrayList;

/**
 * One row per saved page, showing its page label. A null list, when nothing was saved, shows no
 * rows.
 */
public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ViewHolder> {
    private final ArrayList<FavouriteEntry> favorites;
    private final Context context;

    public FavouritesAdapter(ArrayList<FavouriteEntry> favorites, Context context) {
        this.favorites = favorites;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.favourite_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this never runs with favorites null, and
        // position stays below its size.
        holder.pageView.setText(favorites.get(position).page);
    }

    @Override
    public int getItemCount() {
        return favorites == null ? 0 : favorites.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView pageView;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row, so rebinding a recycled row skips findViewById.
            pageView = itemView.findViewById(R.id.page);
        }
    }
}
