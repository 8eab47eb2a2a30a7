package com.zentafen.library.view;

import androidx.fragment.app.DialogFragment;

/**
 * Picks a range of "data" positions; a reset answers -198 for both ends.
 */
public class SectionSelectDialog extends DialogFragment {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void getValue(int min, int max);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
