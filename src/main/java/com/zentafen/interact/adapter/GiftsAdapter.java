/*
 * Shows gifts in a horizontal list and keeps a radio group as a page indicator, with one button
 * for each PAGE_SIZE gifts. Scrolling checks the button of the page that holds the first visible
 * gift. Each notifyDataSetChanged rebuilds the buttons and checks the first. Tapping a gift makes
 * it the selection that getSelected returns, then rebinds every row so only that gift is
 * highlighted.
 */
package com.zentafen.interact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.interact.entity.GiftInfo;
import com.zentafen.library.R;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.AppRecyclerView;

/**
 * The gifts that can be sent to targetId, side by side; a tap chooses one. The radio group marks
 * which page of PAGE_SIZE gifts the list shows.
 */
public class GiftsAdapter extends GeneralRecyclerAdapter<GiftInfo, RecyclerView.ViewHolder> {
    private static final int PAGE_SIZE = 4;
    private final RadioGroup radioGroup;
    /**
     * Null until the user taps a gift; rows compare against it by reference.
     */
    private GiftInfo selected;

    public GiftsAdapter(Context context, AppRecyclerView appRecyclerView, String targetId, RadioGroup radioGroup) {
        super(context);
        this.radioGroup = radioGroup;
        appRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The page is the first visible position divided by PAGE_SIZE: position 9 gives
                // page 2, the third button. max turns the -1 returned when nothing is visible into
                // page 0; getChildAt gives null past the last button.
                View page = radioGroup.getChildAt(Math.max(first, 0) / PAGE_SIZE);
                if (page != null) ((RadioButton) page).setChecked(true);
            }
        });
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                radioGroup.removeAllViews();
                // One button per started page: 9 gifts give i = 0, 4 and 8, so three buttons.
                for (int i = 0; i < getItemCount(); i += PAGE_SIZE) radioGroup.addView(new RadioButton(mContext));
                if (radioGroup.getChildCount() > 0) ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            }
        });
    }

    public GiftInfo getSelected() {
        return selected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.interact_gift_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GiftInfo gift = getItemObj(position);
        TextView giftTv = (TextView) holder.itemView;
        giftTv.setText(UIHelper.getString(R.string.interact_gift_price, gift.getName(), gift.getPrice()));
        // Highlight depends on object identity, so new objects from a reload match no earlier
        // selection.
        giftTv.setBackgroundColor(gift == selected ? UIHelper.getColor(R.color.lib_theme) : Color.TRANSPARENT);
        giftTv.setTextColor(gift == selected ? Color.WHITE : UIHelper.getColor(R.color.color333333));
        giftTv.setOnClickListener(v -> {
            selected = gift;
            // Rebinds every row, because the previously selected position is not kept.
            notifyItemRangeChanged(0, getItemCount());
        });
    }
}
