package com.zentafen.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main screen's row of tab icons; one is selected.
 */
public class MainTabView extends LinearLayout {
    private int selectedPosition;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }
}
