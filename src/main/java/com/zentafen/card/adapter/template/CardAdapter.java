package com.zentafen.card.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentafen.library.view.ConstrainImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the card panel its cards; the app binds a card's view. The findView... helpers return a
 * section of a card, adding it the first time and showing it again on later binds.
 */
public abstract class CardAdapter<T> {
    private final List<T> items = new ArrayList<>();
    private Runnable dataObserver;

    public abstract void bindView(View view, int index);

    public int getCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    /**
     * New cards: the deck starts again from the first.
     */
    public void notifyDataSetChanged(List<T> data) {
        items.clear();
        items.addAll(data);
        if (dataObserver != null) dataObserver.run();
    }

    /**
     * Told of each notifyDataSetChanged (the card panel).
     */
    public void setDataObserver(Runnable observer) {
        dataObserver = observer;
    }

    /**
     * The section of the id in the parent, inflated from the layout and added the first time.
     */
    protected View findViewById(ViewGroup parent, int id, int layoutResId) {
        View view = parent.findViewById(id);
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            view.setId(id);
            parent.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * As findViewById, for sections told apart by a tag.
     */
    protected View findViewByTag(ViewGroup parent, String tag, int layoutResId) {
        View view = parent.findViewWithTag(tag);
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            view.setTag(tag);
            parent.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * A plain view of the id in the parent, added the first time.
     */
    protected View findViewByView(ViewGroup parent, int id) {
        View view = parent.findViewById(id);
        if (view == null) {
            view = new View(parent.getContext());
            view.setId(id);
            parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * A photo view of the id in the parent, added the first time.
     */
    protected ConstrainImageView findViewByImageView(ViewGroup parent, int id) {
        ConstrainImageView view = parent.findViewById(id);
        if (view == null) {
            view = new ConstrainImageView(parent.getContext());
            view.setId(id);
            parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
