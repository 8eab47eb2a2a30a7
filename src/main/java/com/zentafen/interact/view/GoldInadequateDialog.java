/*
 * An alert dialog for too few coins, built from the "userInfo" argument. The icon is an avatar
 * chosen by the user's gender and the subclass's gender parameters, and the message names the
 * user. Its only button opens the coin purchase screen, then notifies the listener if one is set.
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
import com.zentafen.library.utils.UIHelper;

/**
 * Says the coins are too few for the call with "userInfo" and offers to buy more: its button opens
 * the coin packs and then tells the OnClickListener.
 */
public abstract class GoldInadequateDialog extends DialogFragment {
    /**
     * Optional: when unset, the button still opens the purchase screen.
     */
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
        // The arguments must carry "userInfo"; its gender and nickname are read with no null
        // check.
        BaseUserInfo userInfo = requireArguments().getParcelable("userInfo");
        return new AlertDialog.Builder(requireContext())
                .setIcon(Tools.getUserGenderAvatarSvgCircleImg(userInfo.getGender(), getGenderParams()))
                .setTitle(R.string.interact_coins_short_title)
                .setMessage(getString(R.string.interact_coins_short, userInfo.getNickName()))
                .setPositiveButton(R.string.interact_buy_coins, (dialog, which) -> {
                    UIHelper.startBuyCoinsActivity();
                    if (onClickListener != null) onClickListener.onOperateClick();
                }).create();
    }

    protected abstract int[] getGenderParams();
}
