package com.zentafen.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentafen.library.view.BadgeView;

/**
 * The main screen's row of tab icons; one is selected, any may show a count.
 */
public class MainTabView extends LinearLayout {
    private int selectedPosition;
    private OnTabSelectedListener onTabSelectedListener;

    /**
     * Told when the user taps a tab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One tab per icon, in the order given; each icon's selected state marks the selected tab.
     */
    public void setTabIcons(int[] iconResIds, OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
        removeAllViews();
        for (int i = 0; i < iconResIds.length; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconResIds[i]);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            final int position = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTabPosition(position);
                    if (onTabSelectedListener != null) onTabSelectedListener.onTabSelected(position);
                }
            });
            addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedTabPosition(selectedPosition);
    }

    /**
     * Shows a count on a tab; 0 hides it.
     */
    public void setBadge(int position, int count) {
        View tab = getChildAt(position);
        BadgeView badge = tab.findViewWithTag(BadgeView.class);
        if (badge == null) {
            badge = new BadgeView(getContext());
            badge.setTag(BadgeView.class);
            badge.setBadgeGravity(Gravity.TOP | Gravity.END);
            badge.setTargetView(tab);
        }
        badge.setTextValue(String.valueOf(count));
    }

    public void setSelectedTabPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }
}
