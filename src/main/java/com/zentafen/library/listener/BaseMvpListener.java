package com.zentafen.library.listener;

import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

/**
 * A click listener with a presenter of its own, for rows that send requests; the subclass is the
 * presenter's view.
 */
public abstract class BaseMvpListener<V extends IBaseView, P extends BasePresenter<V>> extends NoDoubleClickListener {
    protected FragmentActivity mActivity;
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    public BaseMvpListener(FragmentActivity activity) {
        mActivity = activity;
        mPresenter = createPresenter();
        mPresenter.attach((V) this);
    }

    public abstract P createPresenter();

    public FragmentActivity getMyActivity() {
        return mActivity;
    }
}
