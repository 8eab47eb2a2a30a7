/*
 * Creates and attaches the presenter in onCreate, before the base fragment's later callbacks run
 * initViews and loadData, and detaches it in onDestroy.
 */
package com.zentafen.library.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

/**
 * A tab with a presenter, attached while the fragment lives.
 */
public abstract class BaseMvpFragment<V extends IBaseView, P extends BasePresenter<V>> extends NormalBaseFragment {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        // The subclass must implement V, because this cast is not checked against V itself.
        mPresenter.attach((V) this);
        super.onCreate(savedInstanceState);
    }

    public abstract P createPresenter();

    public FragmentActivity getMyActivity() {
        // Returns null once the fragment is detached from its activity.
        return getActivity();
    }

    @Override
    public void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }
}
