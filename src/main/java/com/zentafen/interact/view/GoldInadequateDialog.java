package com.zentafen.interact.view;

import androidx.fragment.app.DialogFragment;

/**
 * Says the coins are too few for the call with "userInfo" and offers to buy more.
 */
public abstract class GoldInadequateDialog extends DialogFragment {
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onOperateClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    protected abstract int[] getGenderParams();
}
