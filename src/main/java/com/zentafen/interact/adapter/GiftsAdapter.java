package com.zentafen.interact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.view.AppRecyclerView;

/**
 * The gifts that can be sent to targetId.
 */
public class GiftsAdapter extends GeneralRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    public GiftsAdapter(Context context, AppRecyclerView appRecyclerView, String targetId, RadioGroup radioGroup) {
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
