/*
 * Shows the signed-in user's own profile as a pull-to-refresh list whose only real content is one
 * header view. loadData hands off to the refresh view, which calls onRefresh on this fragment.
 * onRefresh asks the presenter for the user detail. findDataCallBack parses the JSON reply and
 * passes it to initUserInfoHeader. That method inflates the header once, rebinds it on every
 * refresh, copies a few fields back into the locally held user, renders detail and preference
 * summaries as HTML, and wires each section to its edit screen. Event-bus registration lets
 * tab-refresh and coins/minutes events reach the two onEventMainThread methods while the fragment
 * lives.
 */
package com.galvolix.curvy.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galvolix.curvy.R;
import com.galvolix.curvy.activity.EditAboutActivity;
import com.galvolix.curvy.activity.EditBasicActivity;
import com.galvolix.curvy.activity.EditDetailsActivity;
import com.galvolix.curvy.activity.EditInterestsActivity;
import com.galvolix.curvy.activity.EditPreferencesActivity;
import com.galvolix.curvy.activity.SettingsActivity;
import com.galvolix.curvy.adapter.PlaceholderAdapter;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.entity.PluserMutableArray;
import com.galvolix.curvy.entity.PreferenceInfo;
import com.galvolix.curvy.entity.QuestionInfo;
import com.galvolix.curvy.entity.UserDetailInfo;
import com.galvolix.curvy.presenter.UserPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.interact.activity.SignActivity;
import com.zentafen.interact.entity.SignActivityInfo;
import com.zentafen.library.application.App;
import com.zentafen.library.data.ContactDataID;
import com.zentafen.library.entity.AlbumInfo;
import com.zentafen.library.entity.AppConfigInfo;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.MutableArray;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.entity.UserProInfo;
import com.zentafen.library.event.MainNotifyInfo;
import com.zentafen.library.event.UserCoinsMinutes;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.fragment.NormalBaseFragment;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.BadgeView;
import com.zentafen.library.view.GeneralRefreshView;
import com.zentafen.main.activity.EditContactActivity;
import com.zentafen.main.activity.MyPackageActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 我的
 */
public class MeFragment extends BaseMvpFragment<IBaseView, UserPresenter> implements IBaseView, GeneralRefreshView.LoadingListener {

    /**
     * Hosts the list and its single header view. The header is added on the first successful
     * refresh and reused after that, so later refreshes rebind the same views.
     */
    private GeneralRefreshView generalRefreshView;
    private ImageButton settingView;
    private ImageButton visitingCardView;
    /**
     * Shows the coin balance in the top bar. It is written from the cached value in onResume and
     * from UserCoinsMinutes events.
     */
    private TextView coinsTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy. Between the two calls, the
        // onEventMainThread overloads receive posted MainTabType and UserCoinsMinutes events.
        EventBusManager.Instance().register(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onActivityCreated, so no further events reach a
        // destroyed fragment.
        EventBusManager.Instance().unregister(this);
        super.onDestroy();
    }

    @Override
    public UserPresenter createPresenter() {
        // The base MVP fragment keeps the returned presenter as mPresenter. It is used by
        // onRefresh and by the sign-in badge click.
        return new UserPresenter();
    }

    @Override
    protected void initViews(View rootView) {
        //名片
        visitingCardView = rootView.findViewById(R.id.header_layout_visiting_card_view);
        generalRefreshView = rootView.findViewById(R.id.general_refresh_content_view);
        // The adapter only gives the list a body. Everything the user sees comes from the header
        // view that initUserInfoHeader adds later.
        PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter(App.mContext);
        settingView = rootView.findViewById(R.id.header_layout_setting_view);
        TextView headerLayoutContentTv = rootView.findViewById(R.id.header_layout_content_tv);
        coinsTv = rootView.findViewById(R.id.header_layout_coins_view);
        headerLayoutContentTv.setText(R.string.tab_me);

        // The adapter and this fragment as loading listener are handed to the refresh view before
        // initAppRecyclerView. Its refresh and load-more requests then come back through onRefresh
        // and onLoadMore.
        generalRefreshView.setBaseAdapter(placeholderAdapter);
        generalRefreshView.setLoadingListener(this);
        generalRefreshView.initAppRecyclerView();

        // initListener uses coinsTv, settingView and visitingCardView, so it must run after the
        // findViewById calls above have assigned them.
        initListener();
    }

    @Override
    public void onResume() {
        // Reads the cached balance on every resume so the top bar reflects changes made on other
        // screens. When nothing is cached, the previous text stays as it is.
        UserCoinsMinutes coinsMinutes = AppUserManager.Instance().getMyCoinsMinutes();
        if (coinsMinutes != null) {
            coinsTv.setText(String.valueOf(coinsMinutes.getCoins()));
        }
        super.onResume();
    }

    @Override
    protected void initListener() {
        // All three top-bar views share the base fragment's click listener. onDelayClick below
        // tells them apart by view id.
        coinsTv.setOnClickListener(new NormalBaseFragment.ClickListener());
        settingView.setOnClickListener(new NormalBaseFragment.ClickListener());
        visitingCardView.setOnClickListener(new NormalBaseFragment.ClickListener());
    }

    @Override
    protected void onDelayClick(View v) {
        // Opens the user's public card through an implicit VIEW intent. The URI uses scheme
        // pluser, the app's process name as host, path UserDetail/params and query parameters
        // nickName and userId. Whichever activity declares a matching intent filter handles it.
        // Lower-casing "params" with Locale.US keeps the result locale-independent.
        if (v.getId() == R.id.header_layout_visiting_card_view) {
            BaseUserInfo userInfo = AppUserManager.Instance().getBaseUserInfo();
            Uri uri = Uri.parse("pluser://" + App.mContext.getApplicationInfo().processName).buildUpon()
                    .appendPath("UserDetail")
                    .appendPath("params".toLowerCase(Locale.US))
                    .appendQueryParameter("nickName", userInfo.getNickName())
                    .appendQueryParameter("userId", userInfo.getUserId())
                    .build();
            super.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } else if (v.getId() == R.id.header_layout_setting_view) {
            //设置
            Intent intent = new Intent(App.mContext, SettingsActivity.class);
            // Only an identity type other than 1 adds isInputPass=false. For type 1 the extra is
            // absent and SettingsActivity's own default applies.
            if (((BasicInfo) AppUserManager.Instance().getBaseUserInfo()).getIdentityType() != 1) {
                intent.putExtra("isInputPass", false);
            }
            super.startActivity(intent);
        } else if (v.getId() == R.id.header_layout_coins_view) {
            // The coins view in the top bar opens the purchase screen through UIHelper.
            UIHelper.startBuyCoinsActivity();
        }
    }

    /**
     * Work is delegated to the refresh view. Because this fragment is its loading listener, the
     * actual request is issued in onRefresh.
     */
    @Override
    protected void loadData() {
        //刷新数据
        generalRefreshView.loadData();
    }

    @Override
    public void onRefresh(int page, int limit) {
        BaseUserInfo userInfo = AppUserManager.Instance().getBaseUserInfo();
        mPresenter.findUserDetail(userInfo.getUserId(), false);
    }


    @Override
    public void onLoadMore(int page, int limit) {

    }

    @Override
    public void findDataCallBack(Result result, Object data) {
        // Two kinds of replies arrive here. The sign-in activity info is requested by the badge
        // click in the header. Every other tag counts as the answer to a refresh and must end the
        // refresh state.
        if ("findSignActivityInfo".equals(result.getTag())) {
            // Success needs both the success flag and code 200. Otherwise a toast is shown, and
            // UIHelper receives the result together with the generic network-failure string.
            if (result.isSuccess() && result.getCode() == 200) {
                SignActivityInfo signActivityInfo = new Gson().fromJson(result.getData(), SignActivityInfo.class);
                // When the activity is switched off, no screen opens and only the not-started
                // toast appears.
                if (signActivityInfo.isEnable()) {
                    Intent intent = new Intent(App.mContext, SignActivity.class);
                    intent.putParcelableArrayListExtra("dayInfoList", signActivityInfo.getDayInfoList());
                    super.startActivity(intent);
                } else {
                    UIHelper.showToast(R.string.lab_activity_not_started);
                }
            } else {
                UIHelper.showToast(result, R.string.network_request_failed);
            }
        } else {
            // refreshComplete runs before the success check, so the loading indicator stops on
            // failed replies too.
            generalRefreshView.refreshComplete(result);
            if (result.isSuccess() && result.getCode() == 200) {
                if ("findUserDetail".equals(result.getTag())) {
                    Type type = new TypeToken<UserDetailInfo>() {
                    }.getType();
                    // Parses the data string into the profile model. Its base info, lists and
                    // preferences drive the whole header.
                    UserDetailInfo userDetailInfo = new Gson().fromJson(result.getData(), type);
                    initUserInfoHeader(userDetailInfo);
                }
            }
        }
    }

    /**
     * Builds or rebinds the header from one server reply. The click listeners created here capture
     * this reply's lists, such as albums, questions, details, interests and preferences. Each edit
     * screen therefore opens with the data from the latest successful refresh, and the next
     * refresh replaces those listeners.
     */
    private void initUserInfoHeader(UserDetailInfo userDetailInfo) {
        AppUserInfo userInfo = userDetailInfo.getBaseInfo();
        PreferenceInfo preferenceInfo = userInfo.getPreference();
        ArrayList<AlbumInfo> albumInfos = userDetailInfo.getAlbumInfos();
        ArrayList<QuestionInfo> questionInfos = userDetailInfo.getQuestionInfos();
        ArrayList<DetailOrInterestInfo> interestList = userDetailInfo.getInterestList();
        ArrayList<DetailOrInterestInfo> personDetailList = userDetailInfo.getPersonDetailList();
        ArrayList<ProfileContactInfo> contactInfoList = userDetailInfo.getContactDetailList();

        // Passing false keeps only questions that have an answer. Their order decides which of the
        // three about slots each one fills.
        List<QuestionInfo> questionInfoList = filterQuestionInfos(questionInfos, false);

        // Turns the contact list into a map keyed by contact type. The contact click listeners
        // below all pass this same map to the editor.
        SparseArray<ProfileContactInfo> sparseContactInfos = getContactInfos(contactInfoList);

        // Copies avatar, VIP flag, face flag and preference from the reply into the locally held
        // user and stores it again. The cast to AppUserInfo assumes the stored user is of that
        // type.
        BasicInfo localUserInfo = (BasicInfo) AppUserManager.Instance().getBaseUserInfo();
        if (localUserInfo != null) {
            AppUserInfo appUserInfo = (AppUserInfo) localUserInfo;
            appUserInfo.setAvatar(userInfo.getAvatar());
            appUserInfo.setVipFlag(userInfo.isVipFlag());
            appUserInfo.setFaceFlag(userInfo.getFaceFlag());
            appUserInfo.setPreference(userInfo.getPreference());
            AppUserManager.Instance().setUserInfo(appUserInfo);
        }
        View headerView;
        // The header is inflated only when the list has none. On later refreshes, header 0 is
        // looked up again, so the findViewById calls below return the same views and their texts
        // and listeners are overwritten.
        if (generalRefreshView.getAppRecyclerView().getHeadersCount() == 0) {
            headerView = LayoutInflater.from(App.mContext).inflate(R.layout.me_header_item, generalRefreshView.getAppRecyclerView(), false);
            generalRefreshView.getAppRecyclerView().addHeaderView(headerView);
        } else {
            headerView = generalRefreshView.getAppRecyclerView().getHeaderViews().get(0);
        }
        View upgradeBt = headerView.findViewById(R.id.me_header_item_upgrade_bt);
        View albumsView = headerView.findViewById(R.id.me_header_item_albums_view);
        View packageIv = headerView.findViewById(R.id.me_header_item_package_ib);
        View upgradeView = headerView.findViewById(R.id.me_header_item_upgrade_view);
        ImageView vipIv = headerView.findViewById(R.id.me_header_item_user_type_iv);
        View vipBecomeIb = headerView.findViewById(R.id.me_header_item_vip_become_ib);
        View signLayout = headerView.findViewById(R.id.me_header_item_vip_become_layout);
        TextView nickNameTv = headerView.findViewById(R.id.me_header_item_nick_name_tv);
        final ImageView avatarIv = headerView.findViewById(R.id.me_header_item_user_avatar_iv);
        View avatarIb = headerView.findViewById(R.id.me_header_item_edit_avatar_ib);
        View basicEditView = headerView.findViewById(R.id.me_header_item_basic_edit_view);
        TextView preferenceTv = headerView.findViewById(R.id.me_header_item_preference_tv);
        TextView ageAddressTv = headerView.findViewById(R.id.me_header_item_age_address_tv);
        TextView extraType1Tv = headerView.findViewById(R.id.me_header_item_extra_type1_tv);
        TextView extraType2Tv = headerView.findViewById(R.id.me_header_item_extra_type2_tv);
        TextView extraType3Tv = headerView.findViewById(R.id.me_header_item_extra_type3_tv);
        TextView photosCountTv = headerView.findViewById(R.id.me_header_item_photos_count_tv);
        TextView freeMinutesTv = headerView.findViewById(R.id.me_header_item_free_minutes_tv);
        View detailsEditView = headerView.findViewById(R.id.me_header_item_details_edit_view);
        View interestsEditView = headerView.findViewById(R.id.me_header_item_interests_edit_view);
        TextView interestsHintTv = headerView.findViewById(R.id.me_header_item_interests_hint_tv);
        View preferenceEditView = headerView.findViewById(R.id.me_header_item_preference_edit_view);
        View interestsScrollView = headerView.findViewById(R.id.me_header_item_interests_scroll_view);
        LabelsView interestsLabelsView = headerView.findViewById(R.id.me_header_item_interests_labels_view);
        // The badge may not exist in the header layout. When it is missing, one is created further
        // down.
        BadgeView vipBeComeBadgeView = headerView.findViewById(R.id.fragment_me_vip_become_badge_view);        //vip
        View aboutOneView = headerView.findViewById(R.id.me_header_item_about_one_view);
        View aboutTwoView = headerView.findViewById(R.id.me_header_item_about_two_view);
        View aboutThreeView = headerView.findViewById(R.id.me_header_item_about_three_view);
        ImageView contactLineIv = headerView.findViewById(R.id.me_header_item_contact_line_iv);
        View contactEditView = headerView.findViewById(R.id.me_header_item_contact_edit_view);
        View mineMinutesLayout = headerView.findViewById(R.id.me_header_item_free_minutes_layout);
        ImageView contactWhatsappIv = headerView.findViewById(R.id.me_header_item_contact_whatsapp_iv);
        ImageView contactFacebookIv = headerView.findViewById(R.id.me_header_item_contact_facebook_iv);
        ImageView contactInstagramIv = headerView.findViewById(R.id.me_header_item_contact_instagram_iv);
        View contactContentLayout = headerView.findViewById(R.id.me_header_item_contact_content_layout);
        //关于我Item1
        TextView aboutOneTitleTv = headerView.findViewById(R.id.me_header_item_about_one_title_tv);
        TextView aboutTwoTitleTv = headerView.findViewById(R.id.me_header_item_about_two_title_tv);
        TextView aboutOneValueTv = headerView.findViewById(R.id.me_header_item_about_one_value_tv);
        TextView aboutTwoValueTv = headerView.findViewById(R.id.me_header_item_about_two_value_tv);
        Button aboutOneOperateBt = headerView.findViewById(R.id.me_header_item_about_one_operate_bt);
        Button aboutTwoOperateBt = headerView.findViewById(R.id.me_header_item_about_two_operate_bt);
        //Item3
        TextView aboutThreeTitleTv = headerView.findViewById(R.id.me_header_item_about_three_title_tv);
        TextView aboutThreeValueTv = headerView.findViewById(R.id.me_header_item_about_three_value_tv);
        Button aboutThreeOperateBt = headerView.findViewById(R.id.me_header_item_about_three_operate_bt);

        // These flags only ever switch layouts to visible. When a flag is false or no
        // configuration is cached, the visibility set in the layout stays.
        AppConfigInfo configInfo = (AppConfigInfo) AppUserManager.Instance().getConfigurationInfo();
        if (configInfo != null && configInfo.isSignSwitchFlag()) {
            signLayout.setVisibility(View.VISIBLE);
        }
        if (configInfo != null && configInfo.isSignSwitchFlag()) {
            mineMinutesLayout.setVisibility(View.VISIBLE);
        }
        if (configInfo != null && configInfo.isContactFlag()) {
            contactContentLayout.setVisibility(View.VISIBLE);
        }
        // All five contact views, the four brand icons and the edit view, open the same contact
        // editor with the same map.
        contactOnClick(contactLineIv, sparseContactInfos);
        contactOnClick(contactWhatsappIv, sparseContactInfos);
        contactOnClick(contactFacebookIv, sparseContactInfos);
        contactOnClick(contactInstagramIv, sparseContactInfos);
        contactOnClick(contactEditView, sparseContactInfos);

        nickNameTv.setText(userInfo.getNickName());
        // This type id and dictionary id pair is what the gender lookups below receive, in the
        // order {dataId, typeId}.
        int typeId = PluserTypeID.SDItemTYPE_DETAIL.getType();
        int dataId = PluserDataID.SDItemDictionaryTypeGENDER.getId();

        //设置显示内容
        upgradeView.setVisibility(userInfo.isVipFlag() ? View.GONE : View.VISIBLE);
        vipIv.setImageResource(userInfo.isVipFlag() ? R.mipmap.icon_vip_medium : 0);

        setInterestView(interestList, interestsHintTv, interestsLabelsView, interestsScrollView);
        String gender = Tools.getGenderName(userInfo.getGender(), new int[]{dataId, typeId});

        // The gender-based avatar picture is used as placeholder until the cropped avatar has
        // loaded.
        int drawableId = Tools.getUserGenderAvatarSvgCircleImg(userInfo.getGender(), new int[]{dataId, typeId});
        RequestOptions circleCrop = new RequestOptions()
                .placeholder(drawableId)
                .transform(new CircleCrop(), new CenterCrop());


        String mLocalStr = UIHelper.getLocationSerialStr(userInfo.getCountryName(), userInfo.getStateName(), userInfo.getCityName());

        // The photo count is the number of entries in the album list of this reply.
        photosCountTv.setText(UIHelper.getString(R.string.public_photos, userDetailInfo.getAlbumInfos().size()));
        int age = Tools.getAgeByBirth(userInfo.getBirthday());
        // Requests the crop URL for size 150 and applies a circle crop followed by a center crop.
        Glide.with(App.mContext).load(userInfo.getCropUrl(150)).apply(circleCrop).into(avatarIv);
        // For example, age 28, gender text G and location L give "28, G · L". A user whose state
        // is not 0 also gets " · ID:" followed by the card id.
        ageAddressTv.setText(age + ", " + gender + " · " + mLocalStr);
        if (userInfo.getState() != 0) {
            ageAddressTv.append(" · ID:" + userInfo.getCardId());
        }

        // extraList is cleared and refilled for each summary line. Each entry pairs a label
        // resource with a dictionary id. getExtraType looks up the user's value for that id and
        // renders one HTML line.
        List<UserProInfo> extraList = new ArrayList<>();
        extraList.add(new UserProInfo(R.string.lab_height, PluserDataID.SDItemDictionaryTypeHEIGHT.getId()));
        extraList.add(new UserProInfo(R.string.lab_body_type, PluserDataID.SDItemDictionaryTypeBODY_TYPE.getId()));
        extraList.add(new UserProInfo(R.string.lab_body_shape_txt, PluserDataID.SDItemDictionaryTypeBODY_SHAPE.getId()));
        extraType1Tv.setText(Html.fromHtml(getExtraType(extraList, personDetailList)));

        extraList.clear();
        extraList.add(new UserProInfo(R.string.lab_smoking, PluserDataID.SDItemDictionaryTypeSMOKING.getId()));
        extraList.add(new UserProInfo(R.string.lab_drinking_txt, PluserDataID.SDItemDictionaryTypeDRINKING.getId()));
        extraList.add(new UserProInfo(R.string.lab_religion, PluserDataID.SDItemDictionaryTypeRELIGION.getId()));
        extraList.add(new UserProInfo(R.string.lab_ethnicity, PluserDataID.SDItemDictionaryTypeETHNICITY.getId()));
        extraType2Tv.setText(Html.fromHtml(getExtraType(extraList, personDetailList)));


        extraList.clear();
        extraList.add(new UserProInfo(R.string.lab_occupation_txt, PluserDataID.SDItemDictionaryTypeOCCUPATION.getId()));
        extraList.add(new UserProInfo(R.string.lab_annual_income_txt, PluserDataID.SDItemDictionaryTypeANNUAL_INCOME.getId()));
        extraList.add(new UserProInfo(R.string.lab_having_kids_txt, PluserDataID.SDItemDictionaryTypeHAVING_KIDS.getId()));
        extraType3Tv.setText(Html.fromHtml(getExtraType(extraList, personDetailList)));

        extraList.clear();
        // Preference entries carry their value directly, taken from preferenceInfo. They therefore
        // go through the one-argument getExtraType, not through the person detail list. Both
        // gender-related rows decode with the gender dictionary.
        extraList.add(new UserProInfo(R.string.lab_age_range, PluserDataID.SDItemDictionaryTypeAGE.getId(), preferenceInfo.getAgeRange()));
        extraList.add(new UserProInfo(R.string.lab_show_me, PluserDataID.SDItemDictionaryTypeGENDER.getId(), preferenceInfo.getGender()));
        extraList.add(new UserProInfo(R.string.lab_allow_contact, PluserDataID.SDItemDictionaryTypeGENDER.getId(), preferenceInfo.getContactsGender()));
        preferenceTv.setText(Html.fromHtml(getExtraType(extraList)));

        // There are three fixed about slots. Slot i receives the i-th answered question, or null
        // when fewer than i+1 exist, and null shows the empty "+" state.
        List<AboutViewInfo> viewInfoList = new ArrayList<>();
        viewInfoList.add(new AboutViewInfo(aboutOneView, aboutOneOperateBt, aboutOneTitleTv, aboutOneValueTv));
        viewInfoList.add(new AboutViewInfo(aboutTwoView, aboutTwoOperateBt, aboutTwoTitleTv, aboutTwoValueTv));
        viewInfoList.add(new AboutViewInfo(aboutThreeView, aboutThreeOperateBt, aboutThreeTitleTv, aboutThreeValueTv));
        for (int i = 0; i < viewInfoList.size(); i++) {
            QuestionInfo questionInfo = null;
            if (questionInfoList.size() > i) {
                questionInfo = questionInfoList.get(i);
            }
            AboutViewInfo aboutViewInfo = viewInfoList.get(i);
            initAboutView(aboutViewInfo, questionInfo);

            // Opens the about editor with the full question list and the question tagged on this
            // slot. An empty slot's tag is null, so the editor then receives a null question.
            aboutViewInfo.aboutView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(App.mContext, EditAboutActivity.class);
                    intent.putParcelableArrayListExtra("questionInfos", questionInfos);
                    intent.putExtra("questionInfo", (QuestionInfo) v.getTag());
                    startActivity(intent);
                }
            });

            // The round button of a slot, whether "×" or "+", simply replays the slot's own click,
            // so both lead to the same editor.
            aboutViewInfo.operateBt.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    aboutViewInfo.aboutView.performClick();
                }
            });

        }
        //礼物包裹
        packageIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(App.mContext, MyPackageActivity.class);
                startActivity(intent);
            }
        });

        detailsEditView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The detail map is built at click time from the list captured when the header was
                // last bound, keyed by code.
                SparseArray<DetailOrInterestInfo> detailInfos = getDetailOrInterestInfos(personDetailList);

                Intent intent = new Intent(App.mContext, EditDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSparseParcelableArray("detailInfos", detailInfos);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        interestsEditView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SparseArray<DetailOrInterestInfo> detailInfos = getDetailOrInterestInfos(interestList);

                Intent intent = new Intent(App.mContext, EditInterestsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSparseParcelableArray("interestInfos", detailInfos);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        preferenceEditView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(App.mContext, EditPreferencesActivity.class);
                intent.putExtra("preferenceInfo", preferenceInfo);
                startActivity(intent);
            }
        });
        albumsView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle params = new Bundle();
                params.putParcelableArrayList("albumInfos", albumInfos);
                // The route is resolved with LogisticsCenter.completion to learn the destination
                // class. A plain Intent with the postcard's extras is then started through this
                // fragment instead of ARouter's own navigation.
                Postcard postcard = ARouter.getInstance().build("/app/EditAlbumsActivity").with(params);
                LogisticsCenter.completion(postcard);
                Intent intent = new Intent(App.mContext, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                startActivity(intent);
            }
        });

        upgradeBt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The purchase screen opens only while the user manager reports a non-VIP user.
                // For VIP users the click does nothing.
                if (!AppUserManager.Instance().isVipFlag()) {
                    UIHelper.startPlayActivity("Me_upgrade_success", 0);
                }
            }
        });
        basicEditView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(App.mContext, EditBasicActivity.class);
                // Passes the base info from this server reply, not the local copy updated above.
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
            }
        });

        avatarIb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle params = new Bundle();
                params.putParcelableArrayList("albumInfos", albumInfos);
                Postcard postcard = ARouter.getInstance().build("/app/EditAlbumsActivity").with(params);
                LogisticsCenter.completion(postcard);
                Intent intent = new Intent(App.mContext, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                startActivity(intent);
            }
        });
        // When the layout has no badge, one is created with the same id, pinned to the top-left of
        // the sign-in button and set to show a number.
        if (vipBeComeBadgeView == null) {
            vipBeComeBadgeView = new BadgeView(App.mContext);
            vipBeComeBadgeView.setId(R.id.fragment_me_vip_become_badge_view);
            vipBeComeBadgeView.setBadgeGravity(Gravity.LEFT | Gravity.TOP);
            vipBeComeBadgeView.setTargetView(vipBecomeIb);
            vipBeComeBadgeView.setShowNum(true);
        }

        // The badge shows "1" until the sign-in button is clicked on the current day. The stored
        // value is compared with getNowDate's string, so a click on an earlier day no longer
        // matches and the badge reappears.
        final String vipBeComeClickCache = Tools.getCacheKey("vipBeComeClickTime");
        final String vipClickTime = Tools.getDataParam(vipBeComeClickCache);
        final String nowDate = getNowDate();
        String vipBeComeTextValue = nowDate.equals(vipClickTime) ? "0" : "1";
        vipBeComeBadgeView.setTextValue(vipBeComeTextValue);

        final BadgeView finalVipBeComeBadgeView = vipBeComeBadgeView;
        vipBecomeIb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears the badge, stores today's date string, and requests the sign-in activity
                // info, which is answered in findDataCallBack's first branch. It then posts a
                // MainNotifyInfo for the Me tab with the value 0.
                finalVipBeComeBadgeView.setTextValue("0");
                Tools.updateDataSp(vipBeComeClickCache, nowDate);
                mPresenter.findSignActivityInfo(true);
                EventBusManager.Instance().post(new MainNotifyInfo(MainTabType.Me, 0));
            }
        });

        // Falls back to 0 minutes when no balance is cached yet. The coins/minutes event later
        // overwrites this text.
        UserCoinsMinutes minutes = AppUserManager.Instance().getMyCoinsMinutes();
        freeMinutesTv.setText(String.valueOf(minutes != null ? minutes.getMinutes() : 0));
    }

    /**
     * Gives one contact view a click that opens the contact editor. The map travels as a sparse
     * parcelable array under "sparseContactInfos".
     */
    private void contactOnClick(View view, final SparseArray<ProfileContactInfo> sparseContactInfos) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //编辑用户联系方式
                Intent intent = new Intent(App.mContext, EditContactActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSparseParcelableArray("sparseContactInfos", sparseContactInfos);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取ColorStateList
     */
    private ColorStateList getColorTint(SparseArray<ProfileContactInfo> sparseContactInfo, ContactDataID contactDataID) {
        // A missing or empty contact value selects the dark semi-transparent tint. A filled one
        // selects a transparent tint.
        ProfileContactInfo contactInfo = sparseContactInfo.get(contactDataID.getId());
        boolean isContactEmpty = contactInfo == null ||
                StringUtils.isEmpty(contactInfo.getValue());

        return ColorStateList.valueOf(ContextCompat.getColor(App.mContext, isContactEmpty ?
                R.color.color99000000 : android.R.color.transparent));
    }

    /**
     * A null list gives an empty map. When two contacts share a type, the later one in the list
     * replaces the earlier.
     */
    private SparseArray<ProfileContactInfo> getContactInfos(ArrayList<ProfileContactInfo> contactInfoList) {
        SparseArray<ProfileContactInfo> sparseContactInfos = new SparseArray<>();
        if (contactInfoList != null) {
            for (ProfileContactInfo contactInfo : contactInfoList) {
                sparseContactInfos.put(contactInfo.getType(), contactInfo);
            }
        }
        return sparseContactInfos;
    }

    /**
     * Puts a slot into one of two states. A question shows title, answer and "×" and is stored as
     * the view tag. No question shows the prompt, clears the answer and tag, and shows "+". The
     * tag is what the slot's click sends to the editor.
     */
    private void initAboutView(AboutViewInfo aboutViewInfo, QuestionInfo questionInfo) {
        if (questionInfo != null) {
            aboutViewInfo.operateBt.setBackgroundResource(R.drawable.android_white_ripple_circle_style);
            aboutViewInfo.titleTv.setTextColor(UIHelper.getColor(R.color.color333333));
            aboutViewInfo.valueTv.setTextColor(UIHelper.getColor(R.color.color666666));
            aboutViewInfo.titleTv.setText(questionInfo.getContent());
            aboutViewInfo.valueTv.setText(questionInfo.getAnswer());
            aboutViewInfo.operateBt.setTextColor(Color.BLACK);
            aboutViewInfo.aboutView.setTag(questionInfo);
            aboutViewInfo.operateBt.setText("×");
        } else {
            aboutViewInfo.operateBt.setBackgroundResource(R.drawable.android_theme_ripple_circle_style);
            aboutViewInfo.titleTv.setTextColor(UIHelper.getColor(R.color.color777888));
            aboutViewInfo.valueTv.setTextColor(UIHelper.getColor(R.color.color999999));
            aboutViewInfo.operateBt.setTextColor(Color.WHITE);
            aboutViewInfo.titleTv.setText(R.string.lab_select_prompt_hint);
            aboutViewInfo.aboutView.setTag(null);
            aboutViewInfo.operateBt.setText("+");
            aboutViewInfo.valueTv.setText(null);
        }

    }

    /**
     * Groups the four views of one about slot so that initAboutView and the click wiring can treat
     * all three slots alike.
     */
    static class AboutViewInfo {
        private View aboutView;
        private Button operateBt;
        private TextView titleTv;
        private TextView valueTv;

        public AboutViewInfo(View aboutView, Button operateBt, TextView titleTv, TextView valueTv) {
            this.aboutView = aboutView;
            this.operateBt = operateBt;
            this.titleTv = titleTv;
            this.valueTv = valueTv;
        }
    }

    /**
     * With isEmpty true, only questions without an answer are kept; with false, only answered ones
     * are kept. Input order is kept, and a null list gives an empty result.
     */
    private ArrayList<QuestionInfo> filterQuestionInfos(List<QuestionInfo> questionInfos, boolean isEmpty) {
        ArrayList<QuestionInfo> questionInfoList = new ArrayList<>();
        if (questionInfos != null) {
            for (QuestionInfo questionInfo : questionInfos) {
                if (isEmpty && StringUtils.isEmpty(questionInfo.getAnswer())) {
                    questionInfoList.add(questionInfo);
                } else if (!isEmpty && !StringUtils.isEmpty(questionInfo.getAnswer())) {
                    questionInfoList.add(questionInfo);
                }
            }
        }
        return questionInfoList;
    }

    /**
     * Builds today's date as year, two-digit month and two-digit day in the default time zone.
     * Calendar months start at 0, hence the +1. For example, month index 2 becomes 3 and is padded
     * to "03".
     */
    private String getNowDate() {
        Calendar calendar = Calendar.getInstance();
        StringBuffer stringBuffer = new StringBuffer();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        stringBuffer.append(calendar.get(Calendar.YEAR));
        stringBuffer.append((month >= 10) ? month : "0" + month);
        stringBuffer.append((day >= 10) ? day : "0" + day);
        return stringBuffer.toString();
    }

    /**
     * Maps each entry by its code for the edit screens. A null list gives an empty map, and a
     * later entry with the same code replaces an earlier one.
     */
    public SparseArray<DetailOrInterestInfo> getDetailOrInterestInfos(ArrayList<DetailOrInterestInfo> detailOrInterestInfos) {
        SparseArray<DetailOrInterestInfo> detailInfos = new SparseArray<>();
        if (detailOrInterestInfos != null) {
            for (DetailOrInterestInfo detailInfo : detailOrInterestInfos) {
                detailInfos.put(detailInfo.getCode(), detailInfo);
            }
        }
        return detailInfos;
    }

    /**
     * 设置兴趣View
     */
    private void setInterestView(ArrayList<DetailOrInterestInfo> interestList, TextView interestsHintTv, LabelsView interestsLabelsView, View interestsScrollView) {
        // With no interests, only the hint is shown. Otherwise the hint is hidden and the labels
        // and their scroll view are shown.
        if (interestList == null || interestList.size() <= 0) {
            interestsHintTv.setVisibility(View.VISIBLE);
            interestsLabelsView.setVisibility(View.GONE);
            interestsScrollView.setVisibility(View.GONE);
        } else {
            interestsHintTv.setVisibility(View.GONE);
            interestsLabelsView.setVisibility(View.VISIBLE);
            interestsScrollView.setVisibility(View.VISIBLE);
            // Decodes the interest codes against the interest dictionary into label items.
            List<PluserMutableArray> mutableDataList = findMutableData(interestList, PluserTypeID.SDItemTYPE_INTEREST.getType());
            interestsLabelsView.setLabels(mutableDataList, new LabelsView.LabelTextProvider<PluserMutableArray>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, PluserMutableArray data) {
                    // Each label is drawn bold italic, and its text is the decoded item's key.
                    label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                    return data.getKey();
                }
            });
        }
    }


    /**
     * 查询UI组件此标签对应 的所有数据
     *
     * @param dataTypeId     标签的type ID
     */
    private List<PluserMutableArray> findMutableData(List<DetailOrInterestInfo> detailInfoList, int dataTypeId) {
        // Concatenates the matches for each interest in list order, so labels are grouped by
        // interest, then follow dictionary order within each.
        List<PluserMutableArray> mutableDataList = new ArrayList<>();
        for (DetailOrInterestInfo detailInfo : detailInfoList) {
            List<PluserMutableArray> mutableArrays = findMutableArray(detailInfo, dataTypeId);
            mutableDataList.addAll(mutableArrays);
        }
        return mutableDataList;
    }


    /**
     * Looks up the dictionary for this code and type. Its value is parsed as a JSON array of
     * string arrays: element 0 becomes the key, element 1 the value, and an optional element 2 the
     * sub key. An entry is kept once for each time its value appears in the comma-separated value
     * of detailInfo. For example, "2,5" keeps the entries whose element 1 is "2" or "5", in
     * dictionary order.
     */
    private List<PluserMutableArray> findMutableArray(DetailOrInterestInfo detailInfo, int dataTypeId) {
        KeyValue keyValue = AppDataManager.Instance().findDataById(detailInfo.getCode(), dataTypeId);
        Type type = new TypeToken<List<List<String>>>() {
        }.getType();
        List<List<String>> lists = new Gson().fromJson(keyValue.getValue(), type);
        List<PluserMutableArray> mutableArrays = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            List<String> mutableList = lists.get(i);
            String value = mutableList.get(1);
            String key = mutableList.get(0);
            String subKey = mutableList.size() > 2 ? mutableList.get(2) : null;
            PluserMutableArray mutableArray = new PluserMutableArray(value, key, subKey, keyValue.getKey());
            if (detailInfo != null) {
                String addValue = detailInfo.getValue();
                if (!StringUtils.isEmpty(addValue)) {
                    String[] values = addValue.split(",");
                    for (String val : values) {
                        if (value.equals(val)) {
                            mutableArrays.add(mutableArray);
                        }
                    }
                }
            }
        }
        return mutableArrays;
    }

    /**
     * Renders one detail line. Entries with a value are decoded, joined with ", " and placed
     * first. Entries without one contribute only their label to a second list. That second list is
     * wrapped by lab_detail_append_txt and added after a <br/> when both parts exist. For example,
     * with only height set, the result is the decoded height, then <br/>, then the two missing
     * labels joined by ", " inside that text.
     */
    private String getExtraType(List<UserProInfo> extraList, ArrayList<DetailOrInterestInfo> personDetailList) {
        StringBuffer noSelectedSb = new StringBuffer();
        StringBuffer selectedSb = new StringBuffer();
        for (UserProInfo userProInfo : extraList) {
            String value = getExtraValue(userProInfo.getDataID(), PluserTypeID.SDItemTYPE_DETAIL.getType(), personDetailList);
            if (StringUtils.isEmpty(value)) {
                String str = UIHelper.getString(userProInfo.getTitleResId());
                if (!StringUtils.isEmpty(noSelectedSb.toString())) {
                    str = ", " + str;
                }
                noSelectedSb.append(str);
            } else {
                String str = intExtraData(value, userProInfo.getDataID(), PluserTypeID.SDItemTYPE_DETAIL.getType());

                // Drinking, smoking and having-kids values are passed through their own format
                // strings. All other ids keep the decoded text as it is.
                str = descAppendStr(str, userProInfo.getDataID());
                if (!StringUtils.isEmpty(selectedSb.toString())) {
                    str = ", " + str;
                }
                selectedSb.append(str);
            }
        }
        StringBuffer typeSb = new StringBuffer();
        typeSb.append(selectedSb);
        if (!StringUtils.isEmpty(noSelectedSb.toString())) {
            if (!StringUtils.isEmpty(selectedSb.toString())) {
                typeSb.append("<br/>");
            }
            // An empty string is returned only when extraList itself is empty. Otherwise at least
            // one of the two parts is written.
            typeSb.append(UIHelper.getString(R.string.lab_detail_append_txt, noSelectedSb.toString()));
        }
        return typeSb.toString();
    }

    /**
     * 遍历详情类信息
     */
    private String getExtraValue(int dataId, int typeId, ArrayList<DetailOrInterestInfo> detailInfoList) {
        if (detailInfoList != null) {
            for (DetailOrInterestInfo detailOrInterestInfo : detailInfoList) {
                if (detailOrInterestInfo.getType() == typeId
                        && detailOrInterestInfo.getCode() == dataId) {
                    return detailOrInterestInfo.getValue();
                }
            }
        }
        return null;
    }

    private String descAppendStr(String str, int dataId) {
        if (dataId == PluserDataID.SDItemDictionaryTypeDRINKING.getId()) {
            str = UIHelper.getString(R.string.lab_drinking_append, str);
        } else if (dataId == PluserDataID.SDItemDictionaryTypeSMOKING.getId()) {
            str = UIHelper.getString(R.string.lab_smoking_append, str);
        } else if (dataId == PluserDataID.SDItemDictionaryTypeHAVING_KIDS.getId()) {
            str = UIHelper.getString(R.string.lab_having_kids_append, str);
        }
        return str;
    }

    /**
     * The match is made on the localized label text, not on an id. Only the show-me and
     * allow-contact rows get the label in front of their value, formatted through lab_append_desc.
     * The age-range row stays unchanged.
     */
    private String descAppendStr(String str, String prefix) {
        String showMeStr = UIHelper.getString(R.string.lab_show_me);
        String acStr = UIHelper.getString(R.string.lab_allow_contact);
        if (showMeStr.equals(prefix)
                || acStr.equals(prefix)) {
            str = new StringBuilder(prefix).append(UIHelper.getString(R.string.lab_append_desc, str)).toString();
        }
        return str;
    }

    /**
     * Same layout as the two-argument version, but each value comes from the entry itself. Values
     * are always decoded with the detail type id, whatever dictionary id the entry has.
     */
    private String getExtraType(List<UserProInfo> extraList) {
        StringBuffer noSelectedSb = new StringBuffer();
        StringBuffer selectedSb = new StringBuffer();
        for (UserProInfo userProInfo : extraList) {
            if (StringUtils.isEmpty(userProInfo.getValue())) {
                String str = UIHelper.getString(userProInfo.getTitleResId());
                if (!StringUtils.isEmpty(noSelectedSb.toString())) {
                    str = ", " + str;
                }
                noSelectedSb.append(str);
            } else {
                String str = intExtraData(userProInfo.getValue(), userProInfo.getDataID(), PluserTypeID.SDItemTYPE_DETAIL.getType());

                str = descAppendStr(str, UIHelper.getString(userProInfo.getTitleResId()));
                if (!StringUtils.isEmpty(selectedSb.toString())) {
                    str = ", " + str;
                }
                selectedSb.append(str);

            }
        }
        StringBuffer typeSb = new StringBuffer();
        typeSb.append(selectedSb);
        if (!StringUtils.isEmpty(noSelectedSb.toString())) {
            if (!StringUtils.isEmpty(selectedSb.toString())) {
                typeSb.append("<br/>");
            }
            typeSb.append(UIHelper.getString(R.string.lab_detail_append_txt, noSelectedSb.toString()));
        }

        return typeSb.toString();
    }


    /**
     * @param typeID PluserTypeID
     */
    private String intExtraData(String value, int dataId, int typeID) {
        String[] str = value.split(",");
        KeyValue keyValue = AppDataManager.Instance().findDataById(dataId, typeID);
        Type type = new TypeToken<List<List<String>>>() {
        }.getType();
        List<List<String>> lists = new Gson().fromJson(keyValue.getValue(), type);
        List<MutableArray> mutableArrays = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            List<String> mutableList = lists.get(i);
            String key = mutableList.get(1);
            String name = mutableList.get(0);
            String ids = mutableList.size() > 2 ? mutableList.get(2) : null;
            MutableArray mutableArray = new MutableArray(key, name, ids);
            for (String val : str) {
                if (key.equals(val)) {
                    mutableArrays.add(mutableArray);
                }
            }
        }
        StringBuffer valueSb = new StringBuffer();
        for (int i = 0; i < mutableArrays.size(); i++) {
            String subStr = mutableArrays.get(i).getKey();
            String symbol = (dataId == PluserDataID.SDItemDictionaryTypeAGE.getId()) ? " - " : ", ";
            subStr = StringUtils.isEmpty(valueSb.toString()) ? subStr : symbol + subStr;
            valueSb.append(subStr);
        }
        return valueSb.toString();
    }

    /**
     * A refresh starts when any posted tab is All or Me. The loop stops at the first such tab, and
     * other tabs are ignored.
     */
    public void onEventMainThread(@NonNull MainTabType... tabTypes) {
        boolean isMeRefresh = false;
        for (MainTabType tabType : tabTypes) {
            if (tabType == MainTabType.All || tabType == MainTabType.Me) {
                isMeRefresh = true;
                break;
            }
        }
        if (isMeRefresh) {
            generalRefreshView.scrollToPositionRefresh();
        }
    }

    /**
     * Updates the top-bar coins at once. The minutes text lives in the header, so it is found
     * through the fragment's view. It is skipped when the view does not exist or the header has
     * not been inflated yet.
     */
    public void onEventMainThread(@NonNull UserCoinsMinutes coinsMinutes) {
        coinsTv.setText(String.valueOf(coinsMinutes.getCoins()));
        View view = super.getView();
        TextView freeMinutesTv = null;
        if (view != null) {
            freeMinutesTv = view.findViewById(R.id.me_header_item_free_minutes_tv);
        }
        if (freeMinutesTv != null) {
            freeMinutesTv.setText(String.valueOf(coinsMinutes.getMinutes()));
        }
    }
}
