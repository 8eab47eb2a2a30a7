/*
 * Search result list for one tab, reachable through its ARouter path, that shows results in
 * SearchAdapter and hands each loaded page to the shared refresh view.
 */
package com.galvolix.curvy.fragment;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.adapter.SearchAdapter;
import com.galvolix.curvy.entity.SearchInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.PageDates;
import com.zentafen.library.entity.Result;

import java.lang.reflect.Type;

@Route(path = "/app/SearchChildFragment") public class SearchChildFragment
        extends com.zentafen.search.fragment.SearchChildFragment {

    @Override protected GeneralRecyclerAdapter getRecyclerAdapter(Context context) {
        return new SearchAdapter(context, searchTabType);
    }

    @Override public void findDataCallBack(Result result, Object data) {
        // The refresh indicator is ended for every result, success or failure.
        generalRefreshView.refreshComplete(result);
        // The item count is read before new data is set, so loadedDataOperate gets the earlier
        // size.
        int size = baseAdapter.getItemCount();
        // Stays 0 when the request fails, and loadedDataOperate receives it unchanged.
        int currentPage = 0;
        if (result.isSuccess() && result.getCode() == 200) {
            Type type = new TypeToken<PageDates<SearchInfo>>() {}.getType();
            PageDates<SearchInfo> searchUserList = new Gson().fromJson(result.getData(), type);
            generalRefreshView.setRecyclerData(searchUserList, true);
            currentPage = searchUserList.getCurrentPage();
        }
        super.loadedDataOperate(size, currentPage);
    }
}
