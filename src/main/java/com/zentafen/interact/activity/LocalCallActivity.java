package com.zentafen.interact.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BaseUserInfo;

/**
 * An outgoing video call.
 */
public abstract class LocalCallActivity extends BaseActivity {
    protected BaseUserInfo objUserInfo;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }

    protected abstract int[] getGenderParams();

    protected abstract void showAlertSayHiDialog(String text);

    protected abstract void showBuyCoinsDialog();
}
