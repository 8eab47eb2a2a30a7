package com.zentafen.library.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click within half a second of the one it took.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_DELAY = 500;
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || now - lastClickTime >= MIN_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
