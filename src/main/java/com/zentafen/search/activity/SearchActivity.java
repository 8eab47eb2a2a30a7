package com.zentafen.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentafen.library.R;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.GeneralRefreshView;
import com.zentafen.search.presenter.SearchPresenter;

/**
 * The results of a search of the filter panel, page by page; the first page is asked for at the
 * end of initViews.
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
        super.setContentView(R.layout.activity_search);
        return true;
    }

    @Override
    protected void initViews() {
        TextView titleTv = super.findViewById(R.id.header_layout_content_tv);
        titleTv.setText(R.string.search_results);
        generalRefreshView = super.findViewById(R.id.activity_search_refresh_view);
        baseAdapter = getRecyclerAdapter(this);
        generalRefreshView.setBaseAdapter(baseAdapter);
        generalRefreshView.setLoadingListener(this);
        generalRefreshView.initAppRecyclerView();
        generalRefreshView.loadData();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }

    /**
     * After a page came: previousCount rows were there before it, currentPage is its number (0 if
     * none came). A page that did not come over rows already shown is told by a toast.
     */
    protected void loadedDataOperate(int previousCount, int currentPage) {
        if (currentPage == 0 && previousCount > 0) UIHelper.showToast(R.string.network_request_failed);
    }

    protected abstract GeneralRecyclerAdapter getRecyclerAdapter(Context context);
}
