/*
 * Runs the search results screen with this app's preference-based filters. The search parameters
 * arrive as JSON in the intent and are parsed once, before the base setup runs. They are reused
 * for every page request, and only the page number and size are rewritten each time. Results come
 * back through findDataCallBack, which parses a page of SearchInfo, hands it to the refresh view
 * and reports the page number to the base class.
 */
package com.galvolix.curvy.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.adapter.SearchAdapter;
import com.galvolix.curvy.entity.PreferenceInfo;
import com.galvolix.curvy.entity.SearchInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.PageDates;
import com.zentafen.library.entity.PageParam;
import com.zentafen.library.entity.Result;
import com.zentafen.search.entity.SearchParamInfo;
import com.zentafen.search.entity.SearchTabType;

import java.lang.reflect.Type;

@Route(path = "/app/SearchActivity")
public class SearchActivity extends com.zentafen.search.activity.SearchActivity {

    /**
     * Parsed from the "searchParamJson" extra in initViews; the paging methods read and update it,
     * so they need initViews to have run first.
     */
    private SearchParamInfo<PreferenceInfo> searchParamInfo;

    @Override
    protected void initViews() {
        Intent intent = super.getIntent();
        String searchParamJson = intent.getStringExtra("searchParamJson");
        // The TypeToken keeps the generic type, so Gson builds PreferenceInfo filters instead of
        // plain maps.
        Type paramType = new TypeToken<SearchParamInfo<PreferenceInfo>>() {
        }.getType();
        searchParamInfo = new Gson().fromJson(searchParamJson, paramType);

        super.initViews();
    }

    /**
     * The page object is created on the first call and reused after that. pageIndex becomes the
     * page and pageSize becomes the size.
     */
    @Override
    public void onRefresh(int pageIndex, int pageSize) {
        PageParam page = searchParamInfo.getPage();
        if (page == null) {
            page = new PageParam(pageIndex, pageSize);
            searchParamInfo.setPage(page);
        }
        page.setPage(pageIndex);
        page.setSize(pageSize);

        mPresenter.searchPaging(searchParamInfo, false);
    }

    @Override
    public void onLoadMore(int pageIndex, int pageSize) {
        // Same page handling as onRefresh. For example, pageIndex 2 and pageSize 20 set page 2 and
        // size 20 on the shared object before the request.
        PageParam page = searchParamInfo.getPage();
        if (page == null) {
            page = new PageParam(pageIndex, pageSize);
            searchParamInfo.setPage(page);
        }
        page.setPage(pageIndex);
        page.setSize(pageSize);

        mPresenter.searchPaging(searchParamInfo, false);
    }

    @Override
    protected GeneralRecyclerAdapter getRecyclerAdapter(Context context) {
        return new SearchAdapter(context, SearchTabType.All);
    }

    @Override
    public void findDataCallBack(Result result, Object flag) {
        generalRefreshView.refreshComplete(result);

        // The item count is taken before the new data is added, so loadedDataOperate receives the
        // count from before this result.
        int previousCount = baseAdapter.getItemCount();
        // Stays 0 when the request fails or the code is not 200, so the base class gets page 0 in
        // that case.
        int currentPage = 0;
        if (result.isSuccess() && result.getCode() == 200) {
            Type type = new TypeToken<PageDates<SearchInfo>>() {
            }.getType();
            PageDates<SearchInfo> pageDates = new Gson().fromJson(result.getData(), type);

            generalRefreshView.setRecyclerData(pageDates, true);
            currentPage = pageDates.getCurrentPage();
        }

        super.loadedDataOperate(previousCount, currentPage);
    }

}
