/*
 * A self-styled badge: the constructor fixes white 10sp text on a red rounded background and
 * leaves the badge hidden. setTextValue decides visibility and text. setTargetView places the
 * badge over another view inside a FrameLayout, so that gravity can position it. setShowNum must
 * be called before setTextValue to change what the next value shows.
 */
package com.zentafen.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentafen.library.utils.StringUtils;

/**
 * A small red mark laid over a target view: a number or word, or a dot when showNum is off; an
 * empty value or "0" hides it.
 */
public class BadgeView extends TextView {
    private boolean showNum = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // dp converts through the display density and truncates; at density 2, pad is 8 pixels.
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setMinWidth(dp(8));
        setMinHeight(dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A corner radius as large as the minimum size keeps the ends fully rounded, whether one
        // character or several are shown.
        background.setCornerRadius(dp(8));
        setBackground(background);
        // FrameLayout params are set up front so setBadgeGravity can cast them, and the plain
        // addView in setTargetView keeps them.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public void setTextValue(String value) {
        boolean hidden = StringUtils.isEmpty(value) || "0".equals(value);
        setVisibility(hidden ? GONE : VISIBLE);
        // With showNum off the text is cleared, leaving a dot of the minimum size; visibility
        // still follows the value.
        setText(showNum ? value : null);
    }

    /**
     * Lays the badge over the target, above its elevation, wrapping the target in a frame (selected
     * as the target is) where its parent is no frame.
     */
    public void setTargetView(View target) {
        // Detaching first lets the same badge be moved to another target.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // Raising the elevation 8dp above the target's draws the badge on top of it inside the
        // shared frame.
        setElevation(target.getElevation() + dp(8));
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target without a parent leaves the badge detached and unshown.
        if (parent == null) return;
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT, match = ViewGroup.LayoutParams.MATCH_PARENT;
        // The frame takes the target's slot and params. Inside it the target keeps wrap_content
        // where it had it and fills the frame otherwise, so a target of 48dp by wrap_content
        // becomes match_parent by wrap_content inside a frame of 48dp by wrap_content.
        frame.addView(target, new FrameLayout.LayoutParams(targetParams.width == wrap ? wrap : match,
                targetParams.height == wrap ? wrap : match));
        frame.addView(this);
        frame.setSelected(target.isSelected());
        parent.addView(frame, index, targetParams);
    }
}
