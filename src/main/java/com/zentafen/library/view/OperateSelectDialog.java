/*
 * Shows a two-row list and turns the tapped row into a call on the OperateListener, which must be
 * set before a row is tapped.
 */
package com.zentafen.library.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zentafen.library.R;

/**
 * Asks what to do about a user: block or report.
 */
public class OperateSelectDialog extends DialogFragment {
    private OperateListener operateListener;

    public interface OperateListener {
        void onBlock();

        void onReport();
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = {getString(R.string.lib_block), getString(R.string.lib_report)};
        return new AlertDialog.Builder(requireContext()).setItems(items, (dialog, which) -> {
            // Row 0 is block and any other row, here only row 1, is report, so the order of items
            // must match these calls.
            if (which == 0) operateListener.onBlock();
            else operateListener.onReport();
        }).create();
    }
}
