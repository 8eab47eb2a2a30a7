package com.zentafen.search.presenter;

import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.search.entity.SearchParamInfo;

/**
 * The search requests.
 */
public class SearchPresenter extends BasePresenter<IBaseView> {

    public void searchPaging(SearchParamInfo<?> searchParamInfo, boolean isFirst) {
    }
}
