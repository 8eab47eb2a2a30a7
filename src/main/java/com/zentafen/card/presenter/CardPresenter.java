package com.zentafen.card.presenter;

import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;

/**
 * The match tab's requests.
 */
public class CardPresenter extends BasePresenter<IBaseView> {
}
