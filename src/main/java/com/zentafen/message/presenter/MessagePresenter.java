package com.zentafen.message.presenter;

import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;

/**
 * The messages tab's requests; each answer reaches the view with the request's tag.
 */
public class MessagePresenter extends BasePresenter<IBaseView> {
    public static final String TAG_MATCHES = "matches";
    public static final String TAG_NEAR_BY = "nearBy";

    /**
     * The users of a mutual like.
     */
    public void matches() {
        post(TAG_MATCHES, Constants.MATCHES_URL, false);
    }

    /**
     * Asks for the users near the user, shown in a bar above the list; waitDialog shows a wait
     * dialog until the answer comes.
     */
    public void nearByStatusBar(boolean waitDialog) {
        post(TAG_NEAR_BY, Constants.NEAR_BY_URL, waitDialog);
    }

    private void post(String tag, String path, boolean waitDialog) {
        IBaseView view = viewRef.get();
        RequestManager requestManager = new RequestManager(tag, view == null ? null : view.getMyActivity(),
                result -> findDataCallBack(result, null));
        if (waitDialog) requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(path), "{}");
    }
}
