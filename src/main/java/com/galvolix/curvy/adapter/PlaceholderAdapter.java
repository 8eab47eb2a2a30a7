/*
 * Supplies empty rows only, so the list shows nothing besides its header.
 */
package com.galvolix.curvy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.library.adapter.GeneralRecyclerAdapter;

/**
 * No rows: the Me tab shows only its header.
 */
public class PlaceholderAdapter extends GeneralRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    public PlaceholderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A bare View is enough, because no row is ever bound with content.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Intentionally nothing to bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
