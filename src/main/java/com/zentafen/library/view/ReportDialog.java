/*
 * Lists the report categories from a string array resource and hands the text of the tapped
 * category to the listener.
 */
package com.zentafen.library.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zentafen.library.R;

/**
 * Asks why a user is reported (argument "userId"); the chosen category goes to the listener.
 */
public class ReportDialog extends DialogFragment {
    private UserReportListener userReportListener;

    public interface UserReportListener {
        void userReportClick(DialogFragment dialog, String content);
    }

    public void setUserReportListener(UserReportListener userReportListener) {
        this.userReportListener = userReportListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The tapped index picks from this same array, so the listener gets the category text, not
        // its position.
        String[] categories = getResources().getStringArray(R.array.lib_report_categories);
        // The fragment itself is passed so the listener can dismiss it.
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.lib_report_title)
                .setItems(categories, (dialog, which) -> userReportListener.userReportClick(this, categories[which]))
                .create();
    }
}
