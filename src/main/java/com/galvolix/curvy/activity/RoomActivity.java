/*
 * Customizes the shared room screen for this app. It supplies the app's own user-list adapter and
 * adds a media permission check after the base call-permission request. It can also show a
 * low-coin dialog that cannot be cancelled and that closes the room for users without VIP.
 */
package com.galvolix.curvy.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.adapter.RoomUserAdapter;
import com.galvolix.curvy.view.GoldInadequateDialog;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.UIHelper;

@Route(path = "/app/RoomActivity")
public class RoomActivity extends com.zentafen.room.activity.RoomActivity {

    /**
     * The base room screen gets its user-list adapter from here, so the room's channel id and type
     * reach RoomUserAdapter unchanged.
     */
    @Override
    protected GeneralRecyclerAdapter getRoomUserAdapter(Context context, String channelId, int channelType) {
        return new RoomUserAdapter(context, channelId, channelType);
    }

    @Override
    public void requestCallPermission(Object userInfo) {
        // The base request runs first. The check below only adds a permission request, with code
        // 10040, when UIHelper.isHasPermission reports camera, microphone or storage access as not
        // granted.
        super.requestCallPermission(userInfo);

        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!UIHelper.isHasPermission(App.mContext, permissions))
            super.requestPermission(10040);
    }

    /**
     * Shows the low-coin dialog for the given user, who is passed in its arguments under the key
     * "userInfo".
     */
    private void showBuyCoinsDialog(BaseUserInfo appUserInfo) {
        FragmentManager manager = super.getSupportFragmentManager();
        GoldInadequateDialog priceDialog = new GoldInadequateDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", appUserInfo);
        priceDialog.setArguments(bundle);
        priceDialog.setOnClickListener(new com.zentafen.interact.view.GoldInadequateDialog.OnClickListener() {
            @Override
            public void onOperateClick() {
                // Only a user whose VIP flag is false leaves the room when the dialog's action is
                // pressed; VIP users stay in the room.
                if (!AppUserManager.Instance().isVipFlag()) {
                    finish();
                }
            }
        });
        // Not cancelable, so the back key and outside taps do not dismiss it.
        priceDialog.setCancelable(false);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(priceDialog, "goldInadequateDialog");
        // This commit does not throw when the activity state has already been saved, but the
        // dialog may then not survive a restore.
        transaction.commitAllowingStateLoss();
    }

}
