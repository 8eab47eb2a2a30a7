package com.zentafen.library.activity;

import android.os.Bundle;
import android.view.View;

/**
 * The photo viewer: the photos of "resourceUris", opened at "position".
 */
public class NetWorkResourceCheckActivity extends BaseActivity {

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
