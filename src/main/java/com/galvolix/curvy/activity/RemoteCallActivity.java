/*
 * Serves the shared interact library's call screen under this app's route, supplying the
 * dictionary key for gender and showing this app's own dialogs for too few coins and for say-hi
 * prompts. Both dialogs receive the inherited objUserInfo, can't be dismissed by cancelling, and
 * finish the call screen when their button is used.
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

@Route(path = "/app/RemoteCallActivity")
public class RemoteCallActivity extends com.zentafen.interact.activity.RemoteCallActivity {

    @Override
    protected int[] getGenderParams() {
        // Returns the pair [gender id, detail type], the same [id, type] shape used for dictionary
        // lookups in the register screens.
        return new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
    }

    @Override
    public void showBuyCoinsDialog() {
        FragmentManager fragmentManager = super.getSupportFragmentManager();

        GoldInadequateDialog fragment = new GoldInadequateDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", objUserInfo);
        fragment.setArguments(bundle);
        fragment.setOnClickListener(new com.zentafen.interact.view.GoldInadequateDialog.OnClickListener() {
            @Override
            public void onOperateClick() {
                finish();
            }
        });
        fragment.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, "goldInadequateDialog");
        // Allowing state loss lets the dialog be added even after the activity's state was saved,
        // though it may then not come back on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void showAlertSayHiDialog(String userExtra) {
        FragmentManager fragmentManager = super.getSupportFragmentManager();

        SayHiCommunicationDialog fragment = new SayHiCommunicationDialog();
        Bundle bundle = new Bundle();
        // The caller's extra text becomes the dialog's title.
        bundle.putString("title", userExtra);
        bundle.putParcelable("userInfo", objUserInfo);
        fragment.setArguments(bundle);
        fragment.setOnClickListener(new com.zentafen.interact.view.SayHiCommunicationDialog.OnClickListener() {
            @Override
            public void onOperateClick() {
                finish();
            }
        });
        fragment.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, "sayHiCommunicationDialog");
        transaction.commitAllowingStateLoss();
    }
}
