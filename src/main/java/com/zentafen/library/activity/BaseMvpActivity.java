/*
 * Creates the presenter and attaches the activity as its view before BaseActivity.onCreate builds
 * the screen, so the build hooks can already use mPresenter. On destroy, the presenter is detached
 * before the base class unregisters.
 */
package com.zentafen.library.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

/**
 * A screen with a presenter, created and attached before the screen is built.
 */
public abstract class BaseMvpActivity<V extends IBaseView, P extends BasePresenter<V>> extends BaseActivity {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        // Unchecked cast: each subclass must itself implement V.
        mPresenter.attach((V) this);
        super.onCreate(savedInstanceState);
    }

    public abstract P createPresenter();

    public FragmentActivity getMyActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }
}
