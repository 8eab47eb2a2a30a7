package com.zentafen.sign.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.sign.fragment.BaseRegisterFragment;

import java.util.List;

/**
 * Registration, one step (fragment) at a time, filling basicInfo; the last step sends it.
 */
public abstract class RegisterActivity extends BaseActivity {
    protected BasicInfo basicInfo;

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

    protected abstract String getSplashSimpleName();

    /**
     * The steps, in order.
     */
    public abstract List<BaseRegisterFragment> getRegisterFragment();

    /**
     * Where a registered user goes.
     */
    public abstract String getRoutePath();
}
