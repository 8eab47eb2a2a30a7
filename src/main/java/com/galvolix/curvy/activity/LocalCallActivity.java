/*
 * Routed local-call screen that reuses the parent call activity and swaps in this app's own say-hi
 * and not-enough-coins dialogs. Both dialogs get the parent's objUserInfo under the key
 * "userInfo". Neither can be dismissed by back or outside taps, and both finish the activity when
 * their operate button is clicked.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.view.GoldInadequateDialog;
import com.galvolix.curvy.view.SayHiCommunicationDialog;
import com.zentafen.library.utils.StringUtils;

@Route(path = "/app/LocalCallActivity")
public class LocalCallActivity extends com.zentafen.interact.activity.LocalCallActivity {

    @Override
    protected int[] getGenderParams() {
        return new int[]{ PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType() };
    }

    @Override
    protected void showAlertSayHiDialog(String text) {
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        SayHiCommunicationDialog sayHiCommunicationDialog = new SayHiCommunicationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", objUserInfo);
        // A null or empty text adds no "title" argument at all, so the dialog is built from
        // "userInfo" alone.
        if (!StringUtils.isEmpty(text)) bundle.putString("title", text);
        sayHiCommunicationDialog.setArguments(bundle);
        // The operate button is the dialog's only exit, and it closes the whole call screen, not
        // just the dialog.
        sayHiCommunicationDialog.setOnClickListener(new com.zentafen.interact.view.SayHiCommunicationDialog.OnClickListener() {
            @Override
            public void onOperateClick() {
                finish();
            }
        });
        // Not cancelable, so the user cannot return to the call screen from the dialog;
        // onOperateClick is the only path out.
        sayHiCommunicationDialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // instead of throwing. The tag names it in the fragment manager.
        transaction.add(sayHiCommunicationDialog, "sayHiCommunicationDialog").commitAllowingStateLoss();
    }

    @Override
    protected void showBuyCoinsDialog() {
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        GoldInadequateDialog goldInadequateDialog = new GoldInadequateDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", objUserInfo);
        goldInadequateDialog.setArguments(bundle);
        // Same pattern as the say-hi dialog, but with no title argument; clicking operate also
        // finishes the activity.
        goldInadequateDialog.setOnClickListener(new com.zentafen.interact.view.GoldInadequateDialog.OnClickListener() {
            @Override
            public void onOperateClick() {
                finish();
            }
        });
        goldInadequateDialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(goldInadequateDialog, "goldInadequateDialog").commitAllowingStateLoss();
    }
}
