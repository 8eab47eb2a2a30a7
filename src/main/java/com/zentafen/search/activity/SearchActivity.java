package com.zentafen.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.view.GeneralRefreshView;
import com.zentafen.search.presenter.SearchPresenter;

/**
 * The results of a search of the filter panel.
 */
public abstract class SearchActivity extends BaseMvpActivity<IBaseView, SearchPresenter>
        implements IBaseView, GeneralRefreshView.LoadingListener {
    protected GeneralRefreshView generalRefreshView;
    protected GeneralRecyclerAdapter baseAdapter;

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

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

    protected void loadedDataOperate(int previousCount, int currentPage) {
    }

    protected abstract GeneralRecyclerAdapter getRecyclerAdapter(Context context);
}
