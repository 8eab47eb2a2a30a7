package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;

/**
 * The users the user blocked, each with unblock.
 */
public class BlockedMembersActivity extends BaseActivity {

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
}
