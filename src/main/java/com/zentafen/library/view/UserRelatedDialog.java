/*
 * Builds its body in code: the content text, then two buttons styled from the UserRelatedInfo
 * argument, stacked vertically under the dialog title. Each button reports to the listener along
 * with the fragment. They are plain views, not dialog buttons, so tapping one does not close the
 * dialog by itself.
 */
package com.zentafen.library.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zentafen.library.entity.UserRelatedInfo;

/**
 * A confirmation with a title, a content and two buttons (arguments "title", "content",
 * "userRelatedInfo").
 */
public class UserRelatedDialog extends DialogFragment {
    private UserRelatedListener userRelatedListener;

    public interface UserRelatedListener {
        void operateBt1Click(DialogFragment dialog);

        void operateBt2Click(DialogFragment dialog);
    }

    public void setUserRelatedListener(UserRelatedListener userRelatedListener) {
        this.userRelatedListener = userRelatedListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        UserRelatedInfo info = (UserRelatedInfo) arguments.getSerializable("userRelatedInfo");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels through the screen density, for example 32 pixels at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView contentTv = new TextView(requireContext());
        contentTv.setText(arguments.getString("content"));
        layout.addView(contentTv);
        // The boolean tells the click handler which listener method to call, true meaning the
        // first button.
        layout.addView(button(info.getButTxt1(), info.getButTxtColor1(), info.getButBgResId1(), true));
        layout.addView(button(info.getButTxt2(), info.getButTxtColor2(), info.getButBgResId2(), false));
        return new AlertDialog.Builder(requireContext()).setTitle(arguments.getString("title")).setView(layout).create();
    }

    private Button button(String text, int colorResId, int backgroundResId, boolean first) {
        Button button = new Button(requireContext());
        button.setText(text);
        // colorResId is a colour resource id resolved here, not a colour value.
        button.setTextColor(ContextCompat.getColor(requireContext(), colorResId));
        button.setBackgroundResource(backgroundResId);
        // The listener must be set before either button is tapped; it gets the fragment so it can
        // dismiss it.
        button.setOnClickListener(v -> {
            if (first) userRelatedListener.operateBt1Click(this);
            else userRelatedListener.operateBt2Click(this);
        });
        return button;
    }
}
