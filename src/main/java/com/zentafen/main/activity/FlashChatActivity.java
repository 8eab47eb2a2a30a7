package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zentafen.library.entity.ObjectUserInfo;

import com.zentafen.library.activity.BaseActivity;

/**
 * A user the server offers for a quick chat, from the "dataJson" extra.
 */
public abstract class FlashChatActivity extends BaseActivity {
    protected ObjectUserInfo objectUserInfo;
    protected ImageView avatarIv;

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

    /**
     * The class the user of the "dataJson" extra is read into.
     */
    protected abstract Class getObjectUserClass();
}
