package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentafen.library.activity.BaseActivity;

/**
 * Edits the user's photos ("albumInfos").
 */
@Route(path = "/app/EditAlbumsActivity")
public class EditAlbumsActivity extends BaseActivity {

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
