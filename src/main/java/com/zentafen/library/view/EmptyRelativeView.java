/*
 * An overlay whose state, changed only through setLoadingType, decides what is shown: a centred
 * spinner for Loading, a centred message for Empty or Failed, and nothing for Complete. The same
 * state field gates the tap handler, so a tap retries only in the Failed state.
 */
package com.zentafen.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentafen.library.R;

/**
 * Covers a screen's content while it loads, when it is empty, and when loading failed (a tap then
 * asks the FailedListener to try again); hidden once loading is complete.
 */
public class EmptyRelativeView extends RelativeLayout {
    private final ProgressBar progressBar;
    private final TextView messageTv;
    private FailedListener failedListener;
    private RefreshEnum loadingType;

    public enum RefreshEnum {
        Loading, Complete, Empty, Failed
    }

    public interface FailedListener {
        void failedClick();
    }

    public EmptyRelativeView(Context context) {
        this(context, null);
    }

    public EmptyRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        messageTv = new TextView(context);
        messageTv.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progressBar, params);
        // The message gets its own copy of the centring params, since each child needs its own
        // params object.
        addView(messageTv, new LayoutParams(params));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in any other state, or with no listener set, do nothing.
                if (loadingType == RefreshEnum.Failed && failedListener != null) failedListener.failedClick();
            }
        });
        // Starting in Complete leaves the overlay hidden until a load begins.
        setLoadingType(RefreshEnum.Complete);
    }

    public void setFailedListener(FailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public RefreshEnum getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(RefreshEnum type) {
        loadingType = type;
        // Complete hides the whole view, so the spinner and text settings below matter only for
        // the other three states.
        setVisibility(type == RefreshEnum.Complete ? GONE : VISIBLE);
        progressBar.setVisibility(type == RefreshEnum.Loading ? VISIBLE : GONE);
        // Empty and Failed share the text view and differ only in the string set below.
        messageTv.setVisibility(type == RefreshEnum.Empty || type == RefreshEnum.Failed ? VISIBLE : GONE);
        if (type == RefreshEnum.Empty) messageTv.setText(R.string.lib_empty);
        if (type == RefreshEnum.Failed) messageTv.setText(R.string.lib_load_failed);
    }
}
