package com.zentafen.interact.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BaseUserInfo;

/**
 * A call that came by push: answer or decline.
 */
public abstract class PushCallActivity extends BaseActivity {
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

    protected abstract void showAlertSayHiDialog();

    protected abstract void showBuyCoinsDialog();
}
