package com.zentafen.message.presenter;

import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

/**
 * The messages tab's requests.
 */
public class MessagePresenter extends BasePresenter<IBaseView> {

    /**
     * Asks for the users near the user, shown in a bar above the list.
     */
    public void nearByStatusBar(boolean isFirst) {
    }
}
