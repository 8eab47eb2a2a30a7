/*
 * A pushed call takes the call's JSON from the "dataJson" query parameter of the intent's URI
 * before CallActivity's creation runs, and a say-hi request opens a dialog without the title.
 */
package com.zentafen.interact.activity;

import android.os.Bundle;

/**
 * A call that came by push (pluser://.../PushCall/params?dataJson=): answer or decline.
 */
public abstract class PushCallActivity extends CallActivity {

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        readCall(getIntent().getData().getQueryParameter("dataJson"));
        return super.onMyCreate(savedInstanceState);
    }

    @Override
    protected void sayHiFirst(String title) {
        showAlertSayHiDialog();
    }

    protected abstract void showAlertSayHiDialog();
}
