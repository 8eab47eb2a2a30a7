/*
 * Push-call screen that reuses the parent call activity, supplies the gender dictionary id and
 * detail type, and replaces the say-hi and not-enough-coins dialogs with this app's versions. Each
 * dialog receives the parent's objUserInfo as "userInfo", is not cancelable, and finishes the
 * activity from its operate button. Unlike LocalCallActivity, the say-hi dialog here takes no
 * title text and the class carries no route path.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.view.GoldInadequateDialog;
import com.galvolix.curvy.view.SayHiCommunicationDialog;

public class PushCallActivity extends com.zentafen.interact.activity.PushCallActivity {
    @Override
    protected int[] getGenderParams() {
        return new int[]{ PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType() };
    }

    @Override
    protected void showAlertSayHiDialog() {
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        SayHiCommunicationDialog sayHiCommunicationDialog = new SayHiCommunicationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", objUserInfo);
        sayHiCommunicationDialog.setArguments(bundle);
        sayHiCommunicationDialog.setOnClickListener(new com.zentafen.interact.view.SayHiCommunicationDialog.OnClickListener() {
            @Override
            public void onOperateClick() {
                finish();
            }
        });
        // Non-cancelable, so leaving the dialog goes through onOperateClick, which ends the
        // activity.
        sayHiCommunicationDialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss avoids the exception a plain commit raises after the state is
        // saved, at the cost of the add being lost if that state is restored.
        transaction.add(sayHiCommunicationDialog, "sayHiCommunicationDialog").commitAllowingStateLoss();
    }

    @Override
    protected void showBuyCoinsDialog() {
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        GoldInadequateDialog goldInadequateDialog = new GoldInadequateDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", objUserInfo);
        goldInadequateDialog.setArguments(bundle);
        goldInadequateDialog.setOnClickListener(new com.zentafen.interact.view.GoldInadequateDialog.OnClickListener() {
            @Override
            public void onOperateClick() {
                finish();
            }
        });
        // Same rule as the say-hi dialog: no dismissal except the operate button, which finishes
        // the screen.
        goldInadequateDialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(goldInadequateDialog, "goldInadequateDialog").commitAllowingStateLoss();
    }
}
