package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.entity.BasicInfo;

import com.zentafen.library.activity.BaseActivity;

/**
 * Changes the user's avatar.
 */
public abstract class UploadAvatarActivity extends BaseActivity {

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

    /**
     * The user to send, with the new avatar and face flag.
     */
    protected abstract BasicInfo getBasicInfo(String avatar, int genderType);
}
