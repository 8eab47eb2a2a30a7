/*
 * Builds an AlertDialog that holds one masked text field. The confirm button hands the typed text
 * to the listener, and cancel only closes the dialog.
 */
package com.zentafen.main.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zentafen.library.R;

/**
 * Asks for the password before the account is deleted; confirm hands it to the listener.
 */
public class PassConfirmDialog extends DialogFragment {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void getValue(String pass);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText passEt = new EditText(requireContext());
        // The password variation hides the characters as they are typed.
        passEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The listener is read when confirm is tapped, not when the dialog is built, so it must be
        // set before that tap.
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.acc_enter_pass).setView(passEt)
                .setNegativeButton(R.string.lab_cancel, null)
                .setPositiveButton(R.string.lab_confirm, (dialog, which) -> onConfirmListener.getValue(passEt.getText().toString()))
                .create();
    }
}
