/*
 * Keeps items in one private list read through getItemObj and getData. setData replaces the items
 * and addData appends them; both end with notifyDataSetChanged, so observers always see a full
 * change.
 */
package com.zentafen.library.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T; GeneralRefreshView fills it page by page.
 */
public abstract class GeneralRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    private final List<T> data = new ArrayList<>();

    public GeneralRecyclerAdapter(Context context) {
        mContext = context;
    }

    public T getItemObj(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> items) {
        data.clear();
        addData(items);
    }

    public void addData(List<T> items) {
        // A null list adds nothing but still notifies, so setData(null) leaves the list empty.
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
