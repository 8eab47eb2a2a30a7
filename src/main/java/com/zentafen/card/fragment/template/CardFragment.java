/*
 * Base for the card tab. It shows a swipeable deck, with pass, like and say-hi buttons, and a
 * state view that stands in for the deck until cards are ready. Loading starts with the
 * presenter's user-detail request. Subclasses handle its result in findDataCallBack and may go on
 * to requestLocationData, which stores the location and asks the server for cards. Deck events
 * from CardPanelView come back through the CardListener methods and reach the subclass's abstract
 * hooks. Tab events posted on the event bus either pass one named user or reload the whole flow.
 */
package com.zentafen.card.fragment.template;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zentafen.card.adapter.template.CardAdapter;
import com.zentafen.card.presenter.CardPresenter;
import com.zentafen.card.service.LikeService;
import com.zentafen.card.view.CardPanelView;
import com.zentafen.device.LocationFix;
import com.zentafen.library.R;
import com.zentafen.library.entity.AppConfigInfo;
import com.zentafen.library.entity.LocationInfo;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;

import java.util.List;

/**
 * The match tab: a deck of recommended cards to like or pass. It first asks for the user's own
 * detail (the app runs its profile checks on it), then stores the location and asks for cards.
 * A state view shows loading, empty, failed, next round and the request cap. A tab event naming
 * Card reloads it; a reported or blocked user (a value on the event) is passed.
 */
public abstract class CardFragment extends BaseMvpFragment<IBaseView, CardPresenter> implements IBaseView,
        CardPanelView.CardListener {
    /**
     * Indexed by MatchEnum ordinal, so the order must follow the enum. The 0 in Complete's slot is
     * never read, because setLoadingType sets no text when complete.
     */
    private static final int[] STATE_TEXTS = {R.string.card_state_loading, 0, R.string.card_state_empty,
            R.string.card_state_failed, R.string.card_state_next_round, R.string.card_state_cap};
    protected CardPanelView cardPanelView;
    protected ImageButton passIb;
    protected ImageButton likeIb;
    protected ImageButton hiMsgIb;
    /**
     * Built here for LikeService but not started in this class; subclasses use it.
     */
    protected Intent intent;
    protected CardAdapter cardAdapter;
    private View operateLayout;
    private View stateLayout;
    private View stateProgress;
    private TextView stateTv;
    private Button stateBt;
    /**
     * Read by onResume and by the state button to choose what a tap does.
     */
    private MatchEnum loadingType = MatchEnum.Loading;

    /**
     * The constant order is also the index into STATE_TEXTS.
     */
    public enum MatchEnum {
        Loading, Complete, Empty, Failed, NextRound, RequestCap
    }

    @Override
    public CardPresenter createPresenter() {
        return new CardPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, longer than the view, so handlers can run with
        // no view; the reload handler checks getView for that reason.
        EventBusManager.Instance().register(this);
    }

    @Override
    public void onDestroy() {
        EventBusManager.Instance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        cardPanelView = rootView.findViewById(R.id.card_panel_view);
        passIb = rootView.findViewById(R.id.card_pass_ib);
        likeIb = rootView.findViewById(R.id.card_like_ib);
        hiMsgIb = rootView.findViewById(R.id.card_hi_msg_ib);
        operateLayout = rootView.findViewById(R.id.card_operate_layout);
        stateLayout = rootView.findViewById(R.id.card_state_layout);
        stateProgress = rootView.findViewById(R.id.card_state_pb);
        stateTv = rootView.findViewById(R.id.card_state_tv);
        stateBt = rootView.findViewById(R.id.card_state_bt);
        intent = new Intent(mActivity, LikeService.class);
        // The subclass supplies the adapter. The panel reports swipes and shown cards back through
        // this fragment as its CardListener.
        cardAdapter = getCardAdapter();
        cardPanelView.setAdapter(cardAdapter, this);
        setLoadingType(MatchEnum.Loading);
        initListener();
    }

    @Override
    protected void initListener() {
        ClickListener clickListener = new ClickListener();
        passIb.setOnClickListener(clickListener);
        likeIb.setOnClickListener(clickListener);
        hiMsgIb.setOnClickListener(clickListener);
        stateBt.setOnClickListener(clickListener);
    }

    @Override
    protected void onDelayClick(View v) {
        if (v == passIb || v == likeIb) {
            // true means like, false means pass; the same flag arrives at onCardChosen.
            cardPanelView.swipe(v == likeIb);
        } else if (v == hiMsgIb) {
            sayHiMsgOperate();
        } else if (v == stateBt && loadingType == MatchEnum.RequestCap) {
            UIHelper.startPlayActivity("Card_upgrade_success", 0);
        } else if (v == stateBt) {
            // A retry skips the user-detail step and goes straight to the location and card
            // request.
            setLoadingType(MatchEnum.Loading);
            requestLocationData();
        }
    }

    @Override
    protected void loadData() {
        setLoadingType(MatchEnum.Loading);
        // The first step of the flow; the presenter's answer comes back through findDataCallBack.
        mPresenter.findUserDetail();
    }

    /**
     * Back from a screen that a profile check opened, unchanged: the checks run again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while still in Loading and with no request in flight, so returning to the
        // screen doesn't send a second request.
        if (loadingType == MatchEnum.Loading && !mPresenter.isRequesting()) loadData();
    }

    protected void setLoadingType(MatchEnum matchEnum) {
        loadingType = matchEnum;
        // Only Complete shows the deck and the buttons. Loading shows the spinner without the
        // state button. Every other state shows its text and the button.
        boolean complete = matchEnum == MatchEnum.Complete;
        cardPanelView.setVisibility(complete ? View.VISIBLE : View.GONE);
        operateLayout.setVisibility(complete ? View.VISIBLE : View.GONE);
        stateLayout.setVisibility(complete ? View.GONE : View.VISIBLE);
        stateProgress.setVisibility(matchEnum == MatchEnum.Loading ? View.VISIBLE : View.GONE);
        stateBt.setVisibility(matchEnum == MatchEnum.Loading ? View.GONE : View.VISIBLE);
        // The button says upgrade only at the request cap and retry otherwise.
        stateBt.setText(matchEnum == MatchEnum.RequestCap ? R.string.card_state_upgrade : R.string.card_state_retry);
        if (!complete) stateTv.setText(STATE_TEXTS[matchEnum.ordinal()]);
    }

    /**
     * Takes the device's location fix, stores it with the user here and on the server, then the
     * presenter asks for cards.
     */
    protected void requestLocationData() {
        LocationInfo location = LocationFix.current();
        AppUserManager.Instance().refreshLocationInfo(location);
        // The whole refreshed user object is sent as JSON, not just the location.
        mPresenter.updateLocation(new Gson().toJson(AppUserManager.Instance().getUserInfo()));
    }

    /**
     * The contact details by type.
     */
    protected SparseArray<ProfileContactInfo> getContactInfos(List<ProfileContactInfo> contactInfos) {
        // A null list gives an empty array. Two entries with the same type keep the later one.
        SparseArray<ProfileContactInfo> sparseArray = new SparseArray<>();
        if (contactInfos != null) {
            for (ProfileContactInfo contactInfo : contactInfos) sparseArray.put(contactInfo.getType(), contactInfo);
        }
        return sparseArray;
    }

    /**
     * Contacts are asked for while the app's configuration shows them and the user gave none.
     */
    protected boolean isRequireFillInContacts(SparseArray<ProfileContactInfo> contactInfos) {
        AppConfigInfo configInfo = (AppConfigInfo) AppUserManager.Instance().getConfigurationInfo();
        // With no configuration, or contacts turned off, contacts are never asked for.
        if (configInfo == null || !configInfo.isContactFlag()) return false;
        for (int i = 0; i < contactInfos.size(); i++) {
            // Any single non-empty value is enough; an empty array, with contacts turned on,
            // returns true.
            if (!StringUtils.isEmpty(contactInfos.valueAt(i).getValue())) return false;
        }
        return true;
    }

    /**
     * The extras of EditContactActivity, as the Me tab gives them.
     */
    protected Bundle getEditContactBundle(SparseArray<ProfileContactInfo> contactInfos) {
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("sparseContactInfos", contactInfos);
        return bundle;
    }

    /**
     * A user reported or blocked from a card.
     */
    public void onEventMainThread(@NonNull MainTabType mainTabType) {
        // The single-event form reacts only to Card carrying a user id, and passes that user
        // without a reload.
        if (mainTabType == MainTabType.Card && !StringUtils.isEmpty(mainTabType.getValue())) {
            specifyPassUser(mainTabType.getValue());
        }
    }

    /**
     * All with a value: that user was reported or blocked on their own card. Card or All: reload.
     */
    public void onEventMainThread(@NonNull MainTabType... mainTabTypes) {
        // An All carrying a value takes priority: that user is passed and nothing reloads.
        // Otherwise the first Card or All reloads. For example, [Card, All "42"] passes user 42
        // only, while [Search] does nothing.
        for (MainTabType mainTabType : mainTabTypes) {
            if (mainTabType == MainTabType.All && !StringUtils.isEmpty(mainTabType.getValue())) {
                specifyPassUser(mainTabType.getValue());
                return;
            }
        }
        for (MainTabType mainTabType : mainTabTypes) {
            if (mainTabType == MainTabType.Card || mainTabType == MainTabType.All) {
                // Skipped when the view is gone, since loadData touches the views.
                if (getView() != null) loadData();
                return;
            }
        }
    }

    @Override
    public void onCardChosen(boolean like) {
        // The deck's current object is the card that was just chosen.
        if (like) likeOperate(cardPanelView.getObject());
        else nopeOperate(cardPanelView.getObject());
    }

    @Override
    public void onCardShown() {
        // Lets the subclass react to the card now on top.
        showUserCard(cardPanelView.getObject());
    }

    @Override
    public void onCardsFinished() {
        showFinish();
    }

    /**
     * Subclass hook that passes the given user; both event handlers call it.
     */
    protected abstract void specifyPassUser(String userId);

    protected abstract void sayHiMsgOperate();

    protected abstract CardAdapter getCardAdapter();

    protected abstract int getUserGenderAvatarSvgCircleImg(int gender);

    public abstract void nopeOperate(Object dataObject);

    public abstract void likeOperate(Object dataObject);

    public abstract void showUserCard(Object dataObject);

    public abstract void showFinish();

    /**
     * Receives the presenter's results, starting with the user detail asked for in loadData.
     */
    @Override
    public abstract void findDataCallBack(Result result, Object data);
}
