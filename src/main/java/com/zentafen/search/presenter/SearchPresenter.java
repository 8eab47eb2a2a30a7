package com.zentafen.search.presenter;

import com.google.gson.Gson;
import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.search.entity.SearchParamInfo;

/**
 * The search requests; the answers go to the view with the search that was sent.
 */
public class SearchPresenter extends BasePresenter<IBaseView> {

    /**
     * One page of the search (sent as it is now: a later change of it does not reach this
     * request); isFirst shows a wait dialog.
     */
    public void searchPaging(final SearchParamInfo<?> searchParamInfo, boolean isFirst) {
        IBaseView view = viewRef.get();
        if (view == null) return;
        RequestManager requestManager = new RequestManager("searchPaging", view.getMyActivity(), new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                SearchPresenter.this.findDataCallBack(result, searchParamInfo);
            }
        });
        if (isFirst) requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.SEARCH_URL), new Gson().toJson(searchParamInfo));
    }
}
