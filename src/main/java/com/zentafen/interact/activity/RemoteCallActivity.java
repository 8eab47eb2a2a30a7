/*
 * An incoming IM call reads the call's JSON from the "dataJson" string extra before CallActivity's
 * creation runs, and a say-hi request passes its title on to the subclass's dialog.
 */
package com.zentafen.interact.activity;

import android.os.Bundle;

/**
 * An incoming call of the IM ("dataJson"): answer or decline.
 */
public abstract class RemoteCallActivity extends CallActivity {

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        readCall(getIntent().getStringExtra("dataJson"));
        return super.onMyCreate(savedInstanceState);
    }

    @Override
    protected void sayHiFirst(String title) {
        showAlertSayHiDialog(title);
    }

    protected abstract void showAlertSayHiDialog(String userExtra);
}
