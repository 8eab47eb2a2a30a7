package com.zentafen.card.fragment.template;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;

import com.zentafen.card.adapter.template.CardAdapter;
import com.zentafen.card.presenter.CardPresenter;
import com.zentafen.card.view.CardPanelView;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.mvp.view.IBaseView;

import java.util.List;

/**
 * The match tab: a deck of recommended cards to like or pass.
 */
public abstract class CardFragment extends BaseMvpFragment<IBaseView, CardPresenter> implements IBaseView {
    protected CardPanelView cardPanelView;
    protected ImageButton passIb;
    protected ImageButton hiMsgIb;
    protected Intent intent;
    protected CardAdapter cardAdapter;

    public enum MatchEnum {
        Loading, Complete, Empty, Failed, NextRound, RequestCap
    }

    @Override
    public CardPresenter createPresenter() {
        return new CardPresenter();
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View v) {
    }

    @Override
    protected void loadData() {
    }

    protected void setLoadingType(MatchEnum matchEnum) {
    }

    protected void requestLocationData() {
    }

    protected SparseArray<ProfileContactInfo> getContactInfos(List<ProfileContactInfo> contactInfos) {
        SparseArray<ProfileContactInfo> sparseArray = new SparseArray<>();
        return sparseArray;
    }

    protected boolean isRequireFillInContacts(SparseArray<ProfileContactInfo> contactInfos) {
        return false;
    }

    protected Bundle getEditContactBundle(SparseArray<ProfileContactInfo> contactInfos) {
        return new Bundle();
    }

    protected abstract void specifyPassUser(String userId);

    protected abstract void sayHiMsgOperate();

    protected abstract CardAdapter getCardAdapter();

    protected abstract int getUserGenderAvatarSvgCircleImg(int gender);

    public abstract void nopeOperate(Object dataObject);

    public abstract void likeOperate(Object dataObject);

    public abstract void showUserCard(Object dataObject);

    public abstract void showFinish();

    @Override
    public abstract void findDataCallBack(Result result, Object data);
}
