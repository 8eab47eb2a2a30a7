package com.zentafen.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.R;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.PageParam;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.GeneralRefreshView;
import com.zentafen.search.entity.SearchParamInfo;
import com.zentafen.search.entity.SearchTabType;
import com.zentafen.search.presenter.SearchPresenter;

/**
 * One search list, of the SearchTabType of the argument "searchTabType" (All when none): the
 * pages of the search by the saved filter (searchFilterKey). It loads again when the search tab
 * is told to refresh (MainTabType Search or All on the event bus).
 */
public abstract class SearchChildFragment extends BaseMvpFragment<IBaseView, SearchPresenter>
        implements IBaseView, GeneralRefreshView.LoadingListener {
    public static final String FILTER_KEY = "searchFilterKey";
    protected SearchTabType searchTabType;
    protected GeneralRefreshView generalRefreshView;
    protected GeneralRecyclerAdapter baseAdapter;

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Object type = arguments == null ? null : arguments.getSerializable("searchTabType");
        searchTabType = type == null ? SearchTabType.All : (SearchTabType) type;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new GeneralRefreshView(inflater.getContext());
    }

    @Override
    protected void initViews(View rootView) {
        generalRefreshView = (GeneralRefreshView) rootView;
        baseAdapter = getRecyclerAdapter(mActivity);
        generalRefreshView.setBaseAdapter(baseAdapter);
        generalRefreshView.setLoadingListener(this);
        generalRefreshView.initAppRecyclerView();
        initListener();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View v) {
    }

    @Override
    protected void loadData() {
        EventBusManager.Instance().register(this);
        generalRefreshView.loadData();
    }

    @Override
    public void onDestroyView() {
        EventBusManager.Instance().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(@NonNull MainTabType... tabTypes) {
        for (MainTabType tabType : tabTypes) {
            if (tabType == MainTabType.All || tabType == MainTabType.Search) {
                generalRefreshView.scrollToPositionRefresh();
                return;
            }
        }
    }

    @Override
    public void onRefresh(int page, int limit) {
        search(page, limit);
    }

    @Override
    public void onLoadMore(int page, int limit) {
        search(page, limit);
    }

    /**
     * Asks for one page of this list, by the filter saved now.
     */
    private void search(int page, int limit) {
        SearchParamInfo<JsonElement> searchParamInfo = new Gson().fromJson(Tools.getDataParam(FILTER_KEY, "{}"),
                new TypeToken<SearchParamInfo<JsonElement>>() {
                }.getType());
        searchParamInfo.setSearchTabType(searchTabType);
        searchParamInfo.setPage(new PageParam(page, limit));
        mPresenter.searchPaging(searchParamInfo, false);
    }

    /**
     * After a page came: previousCount rows were there before it, currentPage is its number (0 if
     * none came). A page that did not come over rows already shown is told by a toast (with no
     * rows, the list's failed state tells it).
     */
    protected void loadedDataOperate(int previousCount, int currentPage) {
        if (currentPage == 0 && previousCount > 0) UIHelper.showToast(R.string.network_request_failed);
    }

    protected abstract GeneralRecyclerAdapter getRecyclerAdapter(Context context);
}
