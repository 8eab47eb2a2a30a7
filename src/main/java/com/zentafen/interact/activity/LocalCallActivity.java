/*
 * An outgoing call reads the callee from the intent's "userInfo" extra before CallActivity's
 * creation runs, and a say-hi request opens the subclass's dialog with the title.
 */
package com.zentafen.interact.activity;

import android.os.Bundle;

/**
 * An outgoing video call to the user of "userInfo".
 */
public abstract class LocalCallActivity extends CallActivity {

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        objUserInfo = getIntent().getParcelableExtra("userInfo");
        return super.onMyCreate(savedInstanceState);
    }

    @Override
    protected void sayHiFirst(String title) {
        showAlertSayHiDialog(title);
    }

    protected abstract void showAlertSayHiDialog(String text);
}
