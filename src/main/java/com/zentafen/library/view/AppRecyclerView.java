/*
 * Puts header views ahead of the rows of any adapter by wrapping that adapter in an inner one,
 * which reports the headers first and then the wrapped adapter's rows shifted down by the header
 * count. Each header gets its own negative view type, and onCreateViewHolder uses that type to
 * find the header again. An observer on the wrapped adapter shifts its change notices by the same
 * count, so positions stay right. Headers may be added before or after setAdapter. A vertical
 * LinearLayoutManager is set in the constructor.
 */
package com.zentafen.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that can show header views above the rows of its adapter.
 */
public class AppRecyclerView extends RecyclerView {
    /**
     * The header at position p gets view type HEADER_TYPE_BASE - p (-1000, -1001 and so on), one
     * type per header, so their holders are never reused for each other.
     */
    private static final int HEADER_TYPE_BASE = -1000;
    private final List<View> headerViews = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public AppRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AppRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Each adapter that is set gets wrapped; null clears the wrapper too.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // New headers go after the existing ones, so the inserted position is the new last header.
        // Before any adapter is set nothing is notified, and getItemCount counts the header later.
        if (headerAdapter != null) headerAdapter.notifyItemInserted(headerViews.size() - 1);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    /**
     * Returns the list itself, not a copy; adding through it skips the insert notice that
     * addHeaderView sends.
     */
    public List<View> getHeaderViews() {
        return headerViews;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Example: with 2 headers, rows changed from inner position 3 are reported
                    // from outer position 5.
                    notifyItemRangeChanged(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerViews.size(), count);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) return HEADER_TYPE_BASE - position;
            // Row positions are shifted back by the header count before the wrapped adapter is
            // asked.
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Accepts only the types handed out to current headers; with 3 headers that is -1000
            // down to -1002, and -1002 maps back to index 2.
            if (viewType <= HEADER_TYPE_BASE && viewType > HEADER_TYPE_BASE - headerViews.size()) {
                View header = headerViews.get(HEADER_TYPE_BASE - viewType);
                // A view can have only one parent, so the header is taken out of any earlier
                // holder before it goes into a new one.
                if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
                FrameLayout holderView = new FrameLayout(parent.getContext());
                // The holder spans the list's width and wraps the header's height.
                holderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                holderView.addView(header);
                return new ViewHolder(holderView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header holders need no binding, since their content is the header view itself.
            if (position >= headerViews.size()) inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }
    }
}
