package com.zentafen.main.view;

import androidx.fragment.app.DialogFragment;

/**
 * Asks for the password before the account is deleted.
 */
public class PassConfirmDialog extends DialogFragment {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void getValue(String pass);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
