package com.zentafen.interact.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BaseUserInfo;

/**
 * An incoming call of the IM ("dataJson"): answer or decline.
 */
public abstract class RemoteCallActivity extends BaseActivity {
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

    protected abstract void showAlertSayHiDialog(String userExtra);

    protected abstract void showBuyCoinsDialog();
}
