/*
 * An alert dialog built from the "userInfo" and optional "title" arguments. The icon is an avatar
 * chosen by gender and the subclass's gender parameters, the nickname is the title, and the given
 * text or a default is the message. Its OK button only notifies the listener, if one is set.
 */
package com.zentafen.interact.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zentafen.library.R;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.utils.Tools;

/**
 * Says the user of "userInfo" wants a greeting before a call ("title", else a word of its own);
 * its button tells the OnClickListener.
 */
public abstract class SayHiCommunicationDialog extends DialogFragment {
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onOperateClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseUserInfo userInfo = requireArguments().getParcelable("userInfo");
        // A missing "title" gives null, which selects the default say-hi string as the message.
        String title = requireArguments().getString("title");
        return new AlertDialog.Builder(requireContext())
                .setIcon(Tools.getUserGenderAvatarSvgCircleImg(userInfo.getGender(), getGenderParams()))
                .setTitle(userInfo.getNickName())
                .setMessage(title != null ? title : getString(R.string.interact_say_hi_first))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With no listener set, the button just closes the dialog.
                    if (onClickListener != null) onClickListener.onOperateClick();
                }).create();
    }

    protected abstract int[] getGenderParams();
}
