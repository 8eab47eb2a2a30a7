package com.galvolix.curvy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.search.entity.SearchTabType;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;

/**
 * The rows of a search list; a tap opens the user's card.
 */
public class SearchAdapter extends GeneralRecyclerAdapter<com.galvolix.curvy.entity.SearchInfo, RecyclerView.ViewHolder> {

    public SearchAdapter(Context context, SearchTabType searchTabType) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
