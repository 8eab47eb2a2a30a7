package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.library.entity.BaseUserInfo;

import com.zentafen.library.activity.BaseActivity;

/**
 * Sends a greeting to the user of the "appUserInfo" extra.
 */
public abstract class SayHiActivity extends BaseActivity {
    protected BaseUserInfo appUserInfo;
    protected ImageView typeIv;
    protected TextView ageTv;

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
     * Opens the chat with the greeted user.
     */
    protected abstract void startChatActivity();
}
