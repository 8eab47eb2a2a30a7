package com.zentafen.card.presenter;

import com.zentafen.library.entity.Result;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;

/**
 * The match tab's requests: the user's own detail ("findUserDetail"), the user's location, then
 * the recommended cards ("recommendCards"). Knows whether one is on its way.
 */
public class CardPresenter extends BasePresenter<IBaseView> {
    private int pending;

    public void findUserDetail() {
        post("findUserDetail", Constants.FIND_USER_DETAIL_URL,
                RequestManager.param(AppUserManager.Instance().getBaseUserInfo().getUserId()), true);
    }

    /**
     * Stores the user's base info with its new location, then asks for cards whatever came back.
     */
    public void updateLocation(String baseInfoJson) {
        post("updateLocation", Constants.UPDATE_USER_BASE_INFO_URL, baseInfoJson, false);
    }

    public void recommendCards() {
        post("recommendCards", Constants.RECOMMEND_CARDS_URL, "{}", true);
    }

    public boolean isRequesting() {
        return pending > 0;
    }

    private void post(String tag, String path, String json, final boolean toView) {
        IBaseView view = viewRef.get();
        if (view == null) return;
        pending++;
        new RequestManager(tag, view.getMyActivity(), new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                pending--;
                if (toView) CardPresenter.this.findDataCallBack(result, null);
                else recommendCards();
            }
        }).postAsync(Tools.getCompleteUrl(path), json);
    }
}
