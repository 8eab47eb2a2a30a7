package com.zentafen.search.fragment;

import android.content.Context;
import android.view.View;

import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.view.GeneralRefreshView;
import com.zentafen.search.entity.SearchTabType;
import com.zentafen.search.presenter.SearchPresenter;

/**
 * One search list, of one SearchTabType.
 */
public abstract class SearchChildFragment extends BaseMvpFragment<IBaseView, SearchPresenter>
        implements IBaseView, GeneralRefreshView.LoadingListener {
    protected SearchTabType searchTabType;
    protected GeneralRefreshView generalRefreshView;
    protected GeneralRecyclerAdapter baseAdapter;

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View v) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onRefresh(int page, int limit) {
    }

    @Override
    public void onLoadMore(int page, int limit) {
    }

    /**
     * After a page came: previousCount rows were there before it, currentPage is its number (0 if
     * none came).
     */
    protected void loadedDataOperate(int previousCount, int currentPage) {
    }

    protected abstract GeneralRecyclerAdapter getRecyclerAdapter(Context context);
}
