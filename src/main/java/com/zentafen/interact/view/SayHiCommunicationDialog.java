package com.zentafen.interact.view;

import androidx.fragment.app.DialogFragment;

/**
 * Says the user of "userInfo" wants a greeting before a call ("title").
 */
public abstract class SayHiCommunicationDialog extends DialogFragment {
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onOperateClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    protected abstract int[] getGenderParams();
}
