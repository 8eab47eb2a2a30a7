package com.galvolix.curvy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.library.adapter.GeneralRecyclerAdapter;

/**
 * The users of a room's channel; each can be called.
 */
public class RoomUserAdapter extends GeneralRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    public RoomUserAdapter(Context context, String channelId, int channelType) {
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
