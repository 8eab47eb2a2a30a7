/*
 * Shows another user's profile card, which is built from one detail request and laid out as a
 * column of cards. A login token must exist before anything is inflated. The target user comes
 * from the launching intent's data URI, and the presenter's findUserDetail reply arrives in
 * findDataCallBack as JSON. That JSON is parsed into userDetailInfo, which fills the header and
 * rebuilds contentLayout: album photos, contacts, profile details, answered questions and
 * interests, followed by a map or a blank spacer, and optionally a gift animation. Block and
 * report go through dialogs and presenter calls, and a successful result broadcasts the user id
 * and closes the screen.
 */
package com.galvolix.curvy.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.entity.PluserMutableArray;
import com.galvolix.curvy.entity.QuestionInfo;
import com.galvolix.curvy.entity.UserDetailInfo;
import com.galvolix.curvy.presenter.UserPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.donkingliang.labels.LabelsView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.activity.BaseMvpActivity;
import com.zentafen.library.activity.NetWorkResourceCheckActivity;
import com.zentafen.library.application.App;
import com.zentafen.library.data.ContactDataID;
import com.zentafen.library.entity.AlbumInfo;
import com.zentafen.library.entity.AppConfigInfo;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.ConvergeLocationInfo;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.entity.LocationInfo;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.MutableArray;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.entity.UserProInfo;
import com.zentafen.library.entity.UserRelatedInfo;
import com.zentafen.library.event.SayHiInfo;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.AsyncGiftCache;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.ConstrainImageView;
import com.zentafen.library.view.EmptyRelativeView;
import com.zentafen.library.view.OperateSelectDialog;
import com.zentafen.library.view.ReportDialog;
import com.zentafen.library.view.UserRelatedDialog;
import com.zentafen.main.listener.ContactClickListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 第三方用户名片详情
 */
public class UserVisitingCardActivity extends BaseMvpActivity<IBaseView, UserPresenter>
        implements IBaseView, EmptyRelativeView.FailedListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * 标题栏
     */
    private View rightView;
    /**
     * Title text. It starts with the nickname from the URI, and setHeaderViewData later adds a VIP
     * icon on its right side.
     */
    private TextView headerTv;
    /**
     * Both values come from the URI query. userId is reused for every retry, and a non-empty
     * svgaUrl starts the gift animation once the card is built.
     */
    private String userId, svgaUrl;
    /**
     * Kept as a string; onDelayClick turns it into an int only when it is non-empty.
     */
    private String position;//传给SayHiActivity的position
    private TextView userAgeTv;
    /**
     * True when the viewed user id equals the logged-in user's id. It hides the block/report entry
     * and the hi button, and it suppresses the map card.
     */
    private boolean isMe = false;
    /**
     * Its image and tag are set from userDetailInfo.isSayHi() in setOtherUserData, and the
     * SayHiInfo event later switches the image to the message icon.
     */
    private ImageButton hiMsgOperateIb;//hi按钮/消息按钮
    private LinearLayout contentLayout;
    /**
     * Null until the first successful findUserDetail reply. The click handler and both event
     * handlers return early while it is null.
     */
    private UserDetailInfo userDetailInfo;
    private EmptyRelativeView emptyView;
    /**
     * Set only just before the map fragment is added, so onMapReady does nothing unless the map
     * card was actually built.
     */
    private ConvergeLocationInfo convergeLocInfo;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        if (!StringUtils.isEmpty(AppUserManager.Instance().getToken())) {
            super.setContentView(R.layout.activity_user_visiting_card);
        } else {
            ((App) App.mContext).exitAppStartSplash();
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        // Expects the launching intent to carry a data URI; every parameter is read from its query
        // string, and getQueryParameter gives null for a key that is absent.
        Uri uri = super.getIntent().getData();
        userId = uri.getQueryParameter("userId");
        svgaUrl = uri.getQueryParameter("svgaUrl");
        position = uri.getQueryParameter("position");
        String nickName = uri.getQueryParameter("nickName");

        headerTv = super.findViewById(R.id.header_layout_content_tv);
        rightView = super.findViewById(R.id.header_layout_right_operate_view);
        userAgeTv = super.findViewById(R.id.activity_user_visiting_card_age_tv);
        hiMsgOperateIb = super.findViewById(R.id.activity_user_visiting_card_hi_operate_ib);
        contentLayout = super.findViewById(R.id.activity_user_visiting_card_content_layout);
        emptyView = super.findViewById(R.id.activity_user_visiting_card_empty_interaction_view);

        // equals is called on the logged-in user's id, so a missing userId parameter makes isMe
        // false rather than failing here.
        isMe = AppUserManager.Instance().getBaseUserInfo().getUserId().equals(userId);
        rightView.setVisibility(isMe ? View.GONE : View.VISIBLE);
        headerTv.setText(nickName);
        // Starts the first request; the response is handled in findDataCallBack under the tag
        // "findUserDetail".
        loadData(userId);
    }

    /**
     * Fills the header from the base info. The VIP icon is drawn to the right of the title, the
     * gender icon and its background are picked by Tools from the gender dictionary and detail
     * type pair, and the age shown is computed from the birthday.
     */
    private void setHeaderViewData(AppUserInfo baseUserInfo) {
        int gender = baseUserInfo.getGender();
        boolean isVipFlag = baseUserInfo.isVipFlag();
        int[] dataParams = new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
        headerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, isVipFlag ? R.mipmap.icon_vip_medium : 0, 0);
        int genderIconResId = Tools.getUserGenderIcon(gender, dataParams);
        int genderBgIconResId = Tools.getUserGenderIconBg(gender, dataParams);
        userAgeTv.setBackgroundResource(genderBgIconResId);
        int age = Tools.getAgeByBirth(baseUserInfo.getBirthday());
        userAgeTv.setCompoundDrawablesWithIntrinsicBounds(genderIconResId, 0, 0, 0);
        userAgeTv.setText(String.valueOf(age));
    }

    /**
     * Puts the empty view into its loading state before the request, so the screen shows progress
     * until findDataCallBack switches it to Complete or Failed.
     */
    private void loadData(String userId) {
        emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Loading);
        mPresenter.findUserDetail(userId, false);
    }

    @Override
    protected void initListener() {
        hiMsgOperateIb.setOnClickListener(new ClickListener());
        rightView.setOnClickListener(new ClickListener());
        emptyView.setFailedListener(this);
    }

    @Override
    protected void onDelayClick(View v) {
        if (userDetailInfo == null) {
            return;
        }
        AppUserInfo appUserInfo = userDetailInfo.getBaseInfo();
        if (v.getId() == R.id.header_layout_right_operate_view) {
            //Block和Report Dialog
            OperateSelectDialog operateDialog = new OperateSelectDialog();
            operateDialog.setOperateListener(new OperateSelectDialog.OperateListener() {
                @Override
                public void onBlock() {
                    showBlockDialog(appUserInfo);
                }

                @Override
                public void onReport() {
                    showReportDialog(appUserInfo);
                }
            });
            FragmentManager fragmentManager = super.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(operateDialog, "operateSelectDialog");
            // commitAllowingStateLoss lets the dialog be added even after the activity state is
            // saved, at the cost of that transaction not being restored.
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.activity_user_visiting_card_hi_operate_ib) {
            // SayHiActivity receives whether a greeting was already sent and the full base info of
            // the viewed user.
            Intent intent = new Intent(this, SayHiActivity.class);
            intent.putExtra("isSayHi", userDetailInfo.isSayHi());
            intent.putExtra("appUserInfo", appUserInfo);
            // position is sent only when the URI supplied one, parsed from its string form into an
            // int.
            if (!StringUtils.isEmpty(position)) {
                intent.putExtra("position", Integer.parseInt(position));
            }
            super.startActivity(intent);
        }
    }

    /**
     * Builds a two-button confirm dialog. Button 1 blocks the user and button 2 only dismisses.
     * The block request's result comes back to findDataCallBack under the tag "blockUser".
     */
    private void showBlockDialog(AppUserInfo appUserInfo) {
        UserRelatedDialog relatedDialog = new UserRelatedDialog();
        relatedDialog.setUserRelatedListener(new UserRelatedDialog.UserRelatedListener() {
            @Override
            public void operateBt1Click(DialogFragment dialog) {
                //block
                dialog.dismissAllowingStateLoss();
                // The dialog is dismissed before the request, so its result is shown by toast and
                // by closing this screen rather than inside the dialog.
                mPresenter.blockUser(appUserInfo.getUserId(), true);
            }

            @Override
            public void operateBt2Click(DialogFragment dialog) {
                //cancel
                dialog.dismissAllowingStateLoss();
            }
        });
        Bundle bundle = new Bundle();
        // The title string is formatted with the user's nickname.
        String title = UIHelper.getString(R.string.lab_block_title, appUserInfo.getNickName());
        bundle.putString("title", title);
        bundle.putString("content", UIHelper.getString(R.string.lab_block_content));
        // Texts, colors and backgrounds for both buttons are packed into one serializable object
        // under "userRelatedInfo" in the dialog's arguments.
        UserRelatedInfo relatedInfo = new UserRelatedInfo();
        relatedInfo.setButTxtColor1(R.color.colorPrimary);
        relatedInfo.setButTxt1(UIHelper.getString(R.string.lab_block));
        relatedInfo.setButBgResId1(R.drawable.android_theme_hollow_ripple_circle_style);
        relatedInfo.setButTxtColor2(R.color.colorC5C5C5);
        relatedInfo.setButTxt2(UIHelper.getString(R.string.lab_cancel));
        relatedInfo.setButBgResId2(R.drawable.android_c5c5c5_hollow_ripple_circle_style);
        bundle.putSerializable("userRelatedInfo", relatedInfo);
        relatedDialog.setArguments(bundle);
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(relatedDialog, "userRelatedDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The report dialog gets the user id in its arguments and hands back a chosen category. That
     * category is sent with reportUser, whose result comes back under the tag "reportUser".
     */
    private void showReportDialog(AppUserInfo appUserInfo) {
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setUserReportListener(new ReportDialog.UserReportListener() {
            @Override
            public void userReportClick(DialogFragment dialog, String categoryStr) {
                dialog.dismissAllowingStateLoss();
                mPresenter.reportUser(appUserInfo.getUserId(), categoryStr, true);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("userId", appUserInfo.getUserId());
        reportDialog.setArguments(bundle);
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(reportDialog, "reportDialog");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void findDataCallBack(Result result, Object obj) {
        if ("blockUser".equals(result.getTag()) ||
                "reportUser".equals(result.getTag())) {
            if (result.isSuccess() && result.getCode() == 200) {
                // obj is treated as the affected user's id. It is put into the event value so open
                // screens can react to that user, including this screen's own MainTabType handler.
                MainTabType mainTabType = MainTabType.All;
                mainTabType.setValue(obj.toString());
                EventBusManager.Instance().post(new MainTabType[]{mainTabType});
                //清除本地保存的聊天记录
                Tools.removeConversation(obj.toString());
                UIHelper.showToast(R.string.lab_success);
                super.finish();
            } else {
                // Shows the server's message from the result, with network_request_failed passed
                // as the fallback string resource.
                UIHelper.showToast(result, R.string.network_request_failed);
            }
        } else {
            if (result.isSuccess() && result.getCode() == 200) {
                if ("findUserDetail".equals(result.getTag())) {
                    // Marks loading as complete before parsing, so the empty view is cleared even
                    // though the card is built by the next calls.
                    emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Complete);
                    Type type = new TypeToken<UserDetailInfo>() {
                    }.getType();
                    // Gson parses the reply data with a TypeToken for UserDetailInfo. The stored
                    // object then drives the header, the content cards and later clicks.
                    userDetailInfo = new Gson().fromJson(result.getData(), type);
                    setHeaderViewData(userDetailInfo.getBaseInfo());
                    setOtherUserData(userDetailInfo);
                }
            } else {
                // Tapping the failed view calls failedClick, which repeats the same request.
                emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Failed);
            }
        }
    }

    @Override
    public void failedClick() {
        loadData(userId);
    }

    /**
     * Rebuilds the card column in a fixed order. Album photo 0 comes first, then contacts, then
     * the details card followed by the next photo. After that come the first answered question and
     * interests, each followed by the next photo, then the remaining questions and photos
     * interleaved. A map or a blank spacer closes the column. photoIndex and questionIndex hold
     * the last index already shown, with -1 meaning none.
     */
    private void setOtherUserData(UserDetailInfo userDetailInfo) {
        // The button's tag mirrors isSayHi at build time, alongside the icon choice.
        hiMsgOperateIb.setImageResource(userDetailInfo.isSayHi() ? R.mipmap.icon_message : R.mipmap.icon_say_hi);
        hiMsgOperateIb.setVisibility(isMe ? View.GONE : View.VISIBLE);
        hiMsgOperateIb.setTag(userDetailInfo.isSayHi());
        // Clearing first keeps a reload or a retry from stacking a second copy of every card.
        contentLayout.removeAllViews();
        AppUserInfo appUserInfo = userDetailInfo.getBaseInfo();
        // albumInfos is used through size() without a null check, so this method expects a list,
        // possibly empty, from the parsed details.
        List<AlbumInfo> albumInfos = userDetailInfo.getAlbumInfos();
        List<DetailOrInterestInfo> interestInfos = userDetailInfo.getInterestList();
        ArrayList<DetailOrInterestInfo> detailInfos = userDetailInfo.getPersonDetailList();
        ArrayList<ProfileContactInfo> contactInfos = userDetailInfo.getContactDetailList();
        // Only questions with a non-empty answer are kept, so all index arithmetic below counts
        // answered questions.
        List<QuestionInfo> questionInfos = filterQuestionInfos(userDetailInfo.getQuestionInfos());
        // Empty unless the app configuration enables contacts and the contact list exists.
        SparseArray<ProfileContactInfo> contactMap = getContactInfos(contactInfos);

        int photoIndex = -1;
        if (albumInfos.size() > 0) {
            photoIndex = 0;
            AlbumInfo albumInfo = albumInfos.get(photoIndex);
            // The item is inflated without a parent and receives LinearLayout.LayoutParams from
            // contentLayout only when added. That is why addView must come before getLayoutParams
            // and the cast.
            View albumItemView = LayoutInflater.from(App.mContext).inflate(R.layout.card_general_container_item, null);
            contentLayout.addView(albumItemView);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) albumItemView.getLayoutParams();
            // The first card gets a top margin of item_10; every later card uses item_15.
            params2.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
            albumItemView.setLayoutParams(params2);
            ViewGroup albumConstraintLayout = albumItemView.findViewById(R.id.card_general_container_item_layout);
            ConstrainImageView albumImg = new ConstrainImageView(App.mContext);
            albumImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            albumConstraintLayout.addView(albumImg);//添加图片(相册第一张)
            // The image's params are cast to LinearLayout.LayoutParams, so the card's inner
            // container must be a LinearLayout for this cast to hold.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) albumImg.getLayoutParams();
            layoutParams.weight = -1f;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            albumImg.setLayoutParams(layoutParams);
            int[] dataParams = new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
            int gender = appUserInfo.getGender();
            // The first photo's placeholder is the large gender avatar, while later photos in
            // addPhotoView use app_default_pic.
            int localImgResId = Tools.getUserGenderAvatarBigImg(gender, dataParams);
            albumImg.setBackgroundResource(R.drawable.android_e5e5e5_ripple_oval_style);
            // Tapping opens the full-size album viewer at index 0.
            setImageViewData(localImgResId, albumInfo.getCropUrl(300), albumImg, albumInfos, photoIndex);
        }

        // The contact card is built only when getContactInfos returned entries.
        if (contactMap.size() > 0) {
            addContactView(contactMap, contentLayout, appUserInfo.getNickName());
        }

        // Joins country, state and city into one line. When the user's state is 1,
        // Tools.getVestParallelAddress supplies the text instead, and the map card applies the
        // same swap.
        String country = UIHelper.getLocationParallelStr(appUserInfo.getCountryName(), appUserInfo.getStateName(), appUserInfo.getCityName());
        if (appUserInfo.getState() == 1) {
            country = Tools.getVestParallelAddress();
        }
        // Holds up to three rows for body, lifestyle and work groups; empty groups are dropped.
        List<ExtraTypeInfo> descList = getExtraTypes(detailInfos);
        //个人资料
        boolean isCountryEmpty = StringUtils.isEmpty(country);
        // The details card is shown when there is at least one row or a location line, and the
        // location row is always placed last.
        if (descList.size() > 0 || !isCountryEmpty) {
            View detailItemView = LayoutInflater.from(App.mContext).inflate(R.layout.card_general_container_item, null);
            contentLayout.addView(detailItemView);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) detailItemView.getLayoutParams();
            params2.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
            detailItemView.setLayoutParams(params2);
            LinearLayout linearLayout = detailItemView.findViewById(R.id.card_general_container_item_layout);
            for (ExtraTypeInfo extraTypeInfo : descList) {//添加资料项
                initBasicView(extraTypeInfo, linearLayout);
            }
            if (!isCountryEmpty) {
                initAddressValueView(country, linearLayout);//添加具体的地址
            }
            // The next photo follows the details card only when that card is shown. For example,
            // with 3 photos and photoIndex 0, 3 > 1 holds and photo 1 is added. With no photos,
            // photoIndex is -1 and 0 > 0 fails.
            if (albumInfos.size() > photoIndex + 1) {
                photoIndex += 1;
                addPhotoView(albumInfos.get(photoIndex), contentLayout, albumInfos, photoIndex);
            }
        }

        // -1 means no question has been shown yet, which makes the remaining count below equal the
        // full list size.
        int questionIndex = -1;
        if (questionInfos.size() > 0) {
            //Question
            questionIndex = 0;
            // Only the first answered question is placed here; the rest are handled by the
            // interleaving step.
            addQuestionView(questionInfos.get(questionIndex), contentLayout);
            if (albumInfos.size() > photoIndex + 1) {
                photoIndex += 1;
                addPhotoView(albumInfos.get(photoIndex), contentLayout, albumInfos, photoIndex);
            }
        }

        //Interest
        boolean isMyInterestsList = interestInfos != null && interestInfos.size() > 0;
        // Dictionary codes in each interest entry are turned into label names by findMutableData,
        // using the interest type.
        if (isMyInterestsList) {
            addInterestValue(findMutableData(interestInfos, PluserTypeID.SDItemTYPE_INTEREST.getType()), contentLayout, R.string.lab_my_interests);
            if (albumInfos.size() > photoIndex + 1) {
                photoIndex += 1;
                addPhotoView(albumInfos.get(photoIndex), contentLayout, albumInfos, photoIndex);
            }
        }

        //Question与Album交错显示
        int surplusQuestionCount = questionInfos.size() - (questionIndex + 1);//剩余问题数量
        int surplusAlbumCount = albumInfos.size() - (photoIndex + 1);//剩余相册数量
        // Only questions remain, so they are appended one after another.
        if (surplusAlbumCount <= 0 && surplusQuestionCount >= 1) {
            for (int i = 0; i < surplusQuestionCount; i++) {
                ++questionIndex;
                addQuestionView(questionInfos.get(questionIndex), contentLayout);
            }
        } else if (surplusQuestionCount <= 0 && surplusAlbumCount >= 1) {
            for (int i = 0; i < surplusAlbumCount; i++) {
                ++photoIndex;
                addPhotoView(albumInfos.get(photoIndex), contentLayout, albumInfos, photoIndex);
            }
        } else if (surplusQuestionCount >= 1 && surplusAlbumCount >= 1) {
            // Pairs a question with a photo for the length of the shorter list. With 4 questions
            // and 2 photos left after questionIndex 0 and photoIndex 3, the order is q1, p4, q2,
            // p5, then q3 and q4.
            int surplusQuestionOrAlbumCount = Math.min(surplusQuestionCount, surplusAlbumCount);
            for (int i = 0; i < surplusQuestionOrAlbumCount; i++) {
                ++questionIndex;
                addQuestionView(questionInfos.get(questionIndex), contentLayout);
                ++photoIndex;
                addPhotoView(albumInfos.get(photoIndex), contentLayout, albumInfos, photoIndex);
                // On the last paired pass, whichever list is longer has its leftover appended.
                // Starting from i + 1 works because exactly i + 1 items of each list were used by
                // the pairs.
                if (i == surplusQuestionOrAlbumCount - 1) {//最后一次循环之后
                    if (surplusQuestionOrAlbumCount < surplusQuestionCount) {
                        for (int q = i + 1; q < surplusQuestionCount; q++) {
                            ++questionIndex;
                            addQuestionView(questionInfos.get(questionIndex), contentLayout);
                        }
                    } else if (surplusQuestionOrAlbumCount < surplusAlbumCount) {
                        for (int a = i + 1; a < surplusAlbumCount; a++) {
                            ++photoIndex;
                            addPhotoView(albumInfos.get(photoIndex), contentLayout, albumInfos, photoIndex);
                        }
                    }
                    // Leaves the paired loop once the leftover has been appended.
                    break;
                }
            }
        }

        BaseUserInfo userInfo = AppUserManager.Instance().getBaseUserInfo();
        // The map needs a user other than oneself, non-zero coordinates for both users and a
        // distance below the threshold in isShowGoogleMap. Otherwise a spacer of item_128 height
        // ends the column.
        if (!isMe && isShowGoogleMap(userInfo, appUserInfo)) {
            // Set before the fragment is added so that onMapReady finds both users when the map
            // loads.
            convergeLocInfo = new ConvergeLocationInfo(userInfo, appUserInfo);
            //添加谷歌地图
            addNearConvergeMapView(contentLayout, appUserInfo);
        } else {
            //底部留白
            View blankView = new View(App.mContext);
            contentLayout.addView(blankView);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) blankView.getLayoutParams();
            params2.weight = -1f;
            params2.height = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_128);
            blankView.setLayoutParams(params2);
        }

        //显示SVGA礼物动画
        if (!StringUtils.isEmpty(svgaUrl)) {
            File file = getGiftFile(svgaUrl);
            if (file.exists()) {
                String svgaName = file.getName();
                // The player is given the file name without its extension. Because getGiftFile
                // names the file as the md5 of the URL plus the extension, this is that md5
                // string.
                svgaName = svgaName.substring(0, svgaName.lastIndexOf("."));
                ARouter.getInstance().build("/interact/GiftPlayActivity")
                        .withString("svgaName", svgaName).navigation();
            } else {
                AsyncGiftCache asyncGiftCache = new AsyncGiftCache(new AsyncGiftCache.OnGiftCacheListener() {
                    @Override
                    public void onPostExecute(File file) {
                        // The callback may return null or a missing file, and in that case no
                        // player is started.
                        if (file != null && file.exists()) {
                            String svgaName = file.getName();
                            svgaName = svgaName.substring(0, svgaName.lastIndexOf("."));
                            ARouter.getInstance().build("/interact/GiftPlayActivity")
                                    .withString("svgaName", svgaName).navigation();
                        }
                    }
                });
                asyncGiftCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, svgaUrl);
            }
        }
    }

    /**
     * Indexes contacts by type, so a later entry of the same type replaces an earlier one. An
     * empty map is returned when the configuration is missing, the contact flag is off or the list
     * is null.
     */
    private SparseArray<ProfileContactInfo> getContactInfos(ArrayList<ProfileContactInfo> contactInfos) {
        AppConfigInfo configurationInfo = (AppConfigInfo) AppUserManager.Instance().getConfigurationInfo();
        SparseArray<ProfileContactInfo> contactMap = new SparseArray<>();
        if (configurationInfo != null && configurationInfo.isContactFlag() && contactInfos != null) {
            for (ProfileContactInfo contactInfo : contactInfos) {
                contactMap.put(contactInfo.getType(), contactInfo);
            }
        }
        return contactMap;
    }

    /**
     * Builds a card holding a bold title and a row of four contact icons. Each icon gets its own
     * ContactClickListener with the whole map, its contact type, the nickname and isMe.
     */
    private void addContactView(SparseArray<ProfileContactInfo> contactInfos, ViewGroup contentLayout, String nickName) {
        View contactItemView = LayoutInflater.from(App.mContext).inflate(R.layout.card_general_container_item, null);
        contentLayout.addView(contactItemView);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) contactItemView.getLayoutParams();
        params2.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        contactItemView.setLayoutParams(params2);
        LinearLayout linearLayout = contactItemView.findViewById(R.id.card_general_container_item_layout);

        // The title is inflated from other_text_item and then styled in code as bold, black and
        // 18.
        TextView contactTitleTV = (TextView) LayoutInflater.from(App.mContext).inflate(R.layout.other_text_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_25),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0);
        contactTitleTV.setText(R.string.lab_my_contacts);
        contactTitleTV.setTypeface(null, Typeface.BOLD);
        contactTitleTV.setTextColor(Color.BLACK);
        contactTitleTV.setTextSize(18);
        linearLayout.addView(contactTitleTV);
        contactTitleTV.setLayoutParams(params);

        View contactView = LayoutInflater.from(App.mContext).inflate(R.layout.me_contact_item, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ImageView lineIV = contactView.findViewById(R.id.me_header_item_contact_line_iv);
        ImageView facebookIV = contactView.findViewById(R.id.me_header_item_contact_facebook_iv);
        ImageView whatsappIV = contactView.findViewById(R.id.me_header_item_contact_whatsapp_iv);
        ImageView instagramIV = contactView.findViewById(R.id.me_header_item_contact_instagram_iv);
        lineIV.setOnClickListener(new ContactClickListener(contactInfos, ContactDataID.ConfigConnectTypeLine, nickName, isMe, this));
        facebookIV.setOnClickListener(new ContactClickListener(contactInfos, ContactDataID.ConfigConnectTypeFacebook, nickName, isMe, this));
        whatsappIV.setOnClickListener(new ContactClickListener(contactInfos, ContactDataID.ConfigConnectTypeWhatsapp, nickName, isMe, this));
        instagramIV.setOnClickListener(new ContactClickListener(contactInfos, ContactDataID.ConfigConnectTypeInstagram, nickName, isMe, this));
        params1.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_35));
        // The icon row's bottom margin of item_35 sets the space under the card's content.
        linearLayout.addView(contactView);
        contactView.setLayoutParams(params1);
    }

    /**
     * Looks up the contact of the given type and returns a transparent tint when it has a
     * non-empty value, or the color99000000 tint otherwise.
     */
    private ColorStateList getColorTint(SparseArray<ProfileContactInfo> contactMap, ContactDataID contactDataID) {
        ProfileContactInfo contactInfo = contactMap.get(contactDataID.getId());
        boolean hasValue = contactInfo != null && !StringUtils.isEmpty(contactInfo.getValue());
        return ColorStateList.valueOf(ContextCompat.getColor(App.mContext, hasValue ? android.R.color.transparent : R.color.color99000000));
    }

    /**
     * Maps a gift URL to its cache path. For a URL ending in "gift.svga", the file is md5(url) +
     * ".svga" under the app cache's svga folder. The extension is taken from the URL's last dot.
     */
    private File getGiftFile(String svgaUrl) {
        String name = Tools.md5(svgaUrl);
        String extension = svgaUrl.substring(svgaUrl.lastIndexOf("."));
        String rootPath = App.mContext.getCacheDir().getAbsolutePath();
        File dir = new File(rootPath, "/svga/");
        return new File(dir, name + extension);
    }

    /**
     * True only when both users have a location and Tools.getDistance is below 500 * 1000; the
     * distance is logged either way.
     */
    private boolean isShowGoogleMap(BaseUserInfo myUser, BaseUserInfo objUser) {
        boolean isShow = false;
        if (isHaveLocation(myUser) && isHaveLocation(objUser)) {
            double dis = Tools.getDistance(myUser.getLongitude(), myUser.getLatitude(), objUser.getLongitude(), objUser.getLatitude());
            UIHelper.log("google map distance = " + dis);
            if (dis < 500 * 1000d) {
                isShow = true;
            }
        }
        return isShow;
    }

    private boolean isHaveLocation(LocationInfo locationInfo) {
        // A zero in either coordinate counts as no location.
        return locationInfo.getLatitude() != 0 && locationInfo.getLongitude() != 0;
    }

    /**
     * Adds the map card with the viewed user's nickname and location line. The location text is
     * replaced by the same state 1 swap as the details card.
     */
    private void addNearConvergeMapView(ViewGroup contentLayout, BaseUserInfo otherUser) {
        String countryStr = UIHelper.getLocationParallelStr(otherUser.getCountryName(), otherUser.getStateName(), otherUser.getCityName());
        FragmentManager fragmentManager = super.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        View googleMapItemView = LayoutInflater.from(App.mContext).inflate(R.layout.card_map_item, null);
        TextView locationTV = googleMapItemView.findViewById(R.id.card_map_item_address_tv);
        TextView nickTV = googleMapItemView.findViewById(R.id.card_map_item_nick_tv);
        if (otherUser.getState() == 1) {
            countryStr = Tools.getVestParallelAddress();
        }
        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
        // The commit runs later on the main thread, after addView below has attached the inflated
        // card, so the fragment's container id can be found in the view tree.
        transaction.add(R.id.card_map_item_container, supportMapFragment).commitAllowingStateLoss();
        // The map loads asynchronously and reports back to onMapReady on this activity.
        supportMapFragment.getMapAsync(this);

        nickTV.setText(otherUser.getNickName());
        contentLayout.addView(googleMapItemView);
        locationTV.setText(countryStr);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (convergeLocInfo != null) {
            try {
                googleMap.setOnMarkerClickListener(this);
                //禁止手势缩放地图
                googleMap.getUiSettings().setZoomGesturesEnabled(false);
                //禁止手势平移地图
                googleMap.getUiSettings().setScrollGesturesEnabled(false);

                BaseUserInfo myUserInfo = convergeLocInfo.getMyUser();
                BaseUserInfo objUserInfo = convergeLocInfo.getObjUser();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int widthPixels = dm.widthPixels;

                LatLng myLatLng = new LatLng(myUserInfo.getLatitude(), myUserInfo.getLongitude());
                LatLng objLatLng = new LatLng(objUserInfo.getLatitude(), objUserInfo.getLongitude());
                Marker myUserMarker = googleMap.addMarker(getUserMarkerOptions(myUserInfo, myLatLng));
                Marker objUserMarker = googleMap.addMarker(getUserMarkerOptions(objUserInfo, objLatLng));
                asyncFillMarker(myUserMarker, myUserInfo);
                asyncFillMarker(objUserMarker, objUserInfo);

                //将两个位置放入同一个区域内显示
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(myLatLng).include(objLatLng);
                LatLngBounds bounds = builder.build();
                // The width is the screen width minus two item_10 margins, which matches the card
                // margins. For example, with a 1080 px screen and item_10 of 30 px, the width is
                // 1020, the height is 1632 and the padding is 357.
                int maxWidth = widthPixels - App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10) * 2;
                //width - The width of the bounds, in screen pixels.
                //height - The height of the bounds, in screen pixels.
                //padding - Padding from the edges of the map, in screen pixels.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, maxWidth, (int) (maxWidth * 1.6f), (int) (maxWidth * 0.35f));
                googleMap.moveCamera(cameraUpdate);
            } catch (Exception ex) {
                UIHelper.log("google map error = " + ex.getMessage());
            }
        }
    }

    /**
     * Picks the small circular avatar for the user's gender, used until a real photo loads.
     */
    private int getDefaultUserAvatar(BaseUserInfo baseUserInfo) {
        int[] dataParams = new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
        int gender = baseUserInfo.getGender();
        return Tools.getUserGenderAvatarSvgCircleImg(gender, dataParams);
    }

    /**
     * Renders the marker layout with the default avatar into a bitmap and uses it as the marker
     * icon at the user's position.
     */
    private MarkerOptions getUserMarkerOptions(BaseUserInfo baseUserInfo, LatLng userLatLng) {
        View userView = LayoutInflater.from(App.mContext).inflate(R.layout.card_map_marker_item, null);
        ImageView userIV = userView.findViewById(R.id.card_map_marker_item_user_iv);
        userIV.setImageResource(getDefaultUserAvatar(baseUserInfo));
        Bitmap userBitmap = getViewBitmap(userView);

        MarkerOptions markerOptions = new MarkerOptions().position(userLatLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(userBitmap));
        return markerOptions;
    }

    /**
     * Renders a detached view to a bitmap. The screen size is passed straight to measure as a
     * pixel count with no mode bits, which MeasureSpec reads as UNSPECIFIED, so the view sizes to
     * its content. The bitmap takes the measured size.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        addViewContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addViewContent.measure(metric.widthPixels, metric.heightPixels);
        addViewContent.layout(0, 0, metric.widthPixels, metric.heightPixels);
        addViewContent.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        addViewContent.draw(canvas);
        return bitmap;
    }

    /**
     * Inflates a second copy of the marker layout and loads the user's avatar into it,
     * circle-cropped. When the image is ready, the layout is rendered again and set as the marker
     * icon. If loading never succeeds, the marker keeps the icon from getUserMarkerOptions.
     */
    private void asyncFillMarker(Marker marker, BaseUserInfo baseUserInfo) {
        View userView = LayoutInflater.from(App.mContext).inflate(R.layout.card_map_marker_item, null);
        ImageView userIV = userView.findViewById(R.id.card_map_marker_item_user_iv);
        int defaultUserIcon = getDefaultUserAvatar(baseUserInfo);
        //加载时显示默认头像
        RequestOptions requestOptions = new RequestOptions().placeholder(defaultUserIcon).centerCrop().circleCrop();
        String url = baseUserInfo.getCropUrl(150);
        Glide.with(App.mContext).load(url).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                userIV.setImageDrawable(resource);
                Bitmap userBitmap = getViewBitmap(userView);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(userBitmap));
            }
        });
    }

    /**
     * Concatenates the selected dictionary items of every entry, keeping entry order.
     */
    private List<PluserMutableArray> findMutableData(List<DetailOrInterestInfo> detailInfoList, int type) {
        List<PluserMutableArray> selectNameList = new ArrayList<>();
        for (DetailOrInterestInfo detailOrInterestInfo : detailInfoList) {
            selectNameList.addAll(findMutableArray(detailOrInterestInfo, type));
        }
        return selectNameList;
    }

    /**
     * Reads the dictionary for the entry's code and type as JSON lists of [name, code] with an
     * optional third attribution value. It keeps the items whose code appears in the entry's
     * comma-separated value, in dictionary order. For example, value "DP03,DP01" against items
     * DP01, DP02 and DP03 yields DP01 then DP03.
     */
    private List<PluserMutableArray> findMutableArray(DetailOrInterestInfo detailInfo, int type) {
        KeyValue keyValue = AppDataManager.Instance().findDataById(detailInfo.getCode(), type);
        Type dataType = new TypeToken<List<List<String>>>() {
        }.getType();
        List<List<String>> dataList = new Gson().fromJson(keyValue.getValue(), dataType);
        List<PluserMutableArray> selectNameList = new ArrayList<>();
        for (int n = 0; n < dataList.size(); n++) {
            List<String> list = dataList.get(n);
            String code = list.get(1);//"code": "DP01"
            String key = list.get(0);
            String attribution = null;
            if (list.size() > 2) {
                attribution = list.get(2);//所属
            }
            // The dictionary key is passed along with each item as its fourth field.
            PluserMutableArray mutableArray = new PluserMutableArray(code, key, attribution, keyValue.getKey());
            if (detailInfo != null && !StringUtils.isEmpty(detailInfo.getValue())) {
                String[] values = detailInfo.getValue().split(",");//"cd": "DP01",
                for (String value : values) {
                    if (code.equals(value)) {
                        selectNameList.add(mutableArray);
                    }
                }
            }
        }
        return selectNameList;
    }

    /**
     * Builds a card with a bold title and a LabelsView holding one label per selected item.
     */
    private void addInterestValue(List<PluserMutableArray> mutableArrays, ViewGroup contentLayout, int titleResId) {
        View interestItemView = LayoutInflater.from(App.mContext).inflate(R.layout.card_general_container_item, null);
        contentLayout.addView(interestItemView);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) interestItemView.getLayoutParams();
        params2.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        interestItemView.setLayoutParams(params2);
        LinearLayout linearLayout = interestItemView.findViewById(R.id.card_general_container_item_layout);

        TextView interestTitleTV = (TextView) LayoutInflater.from(App.mContext).inflate(R.layout.other_text_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_25),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0);
        interestTitleTV.setTypeface(null, Typeface.BOLD);
        interestTitleTV.setText(titleResId);
        interestTitleTV.setTextColor(Color.BLACK);
        interestTitleTV.setTextSize(18);
        linearLayout.addView(interestTitleTV);
        interestTitleTV.setLayoutParams(params);

        LabelsView labelsView = (LabelsView) LayoutInflater.from(App.mContext).inflate(R.layout.other_label_item, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                0,
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_35));
        labelsView.setLabels(mutableArrays, new LabelsView.LabelTextProvider<PluserMutableArray>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, PluserMutableArray data) {
                // titleResId is used both as the title and as a switch. Only for lab_my_details is
                // each label prefixed with its attribution, as "attribution - key".
                boolean isAttribution = R.string.lab_my_details == titleResId;
                label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                return isAttribution ? data.getAttribution() + " - " + data.getKey() : data.getKey();
            }
        });
        linearLayout.addView(labelsView);
        labelsView.setLayoutParams(params1);
    }

    /**
     * Builds a single-photo card. The photo keeps its album index so that a tap opens the viewer
     * at that photo.
     */
    private void addPhotoView(AlbumInfo albumInfo, ViewGroup contentLayout, List<AlbumInfo> albumInfos, int photoIndex) {
        View photoItemView = LayoutInflater.from(App.mContext).inflate(R.layout.card_general_container_item, null);
        contentLayout.addView(photoItemView);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) photoItemView.getLayoutParams();
        params2.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        photoItemView.setLayoutParams(params2);
        LinearLayout linearLayout = photoItemView.findViewById(R.id.card_general_container_item_layout);

        ConstrainImageView constrainImageView = new ConstrainImageView(App.mContext);
        constrainImageView.setBackgroundResource(R.drawable.android_e5e5e5_ripple_oval_style);
        constrainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        linearLayout.addView(constrainImageView);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) constrainImageView.getLayoutParams();
        linearLayoutParams.weight = -1f;
        linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        constrainImageView.setLayoutParams(linearLayoutParams);

        setImageViewData(R.mipmap.app_default_pic, albumInfo.getCropUrl(300), constrainImageView, albumInfos, photoIndex);
    }

    /**
     * Builds a card with the question text in bold at size 18 and the answer below in bold italic
     * at size 32.
     */
    private void addQuestionView(QuestionInfo questionInfo, ViewGroup contentLayout) {
        View questionItem = LayoutInflater.from(App.mContext).inflate(R.layout.card_general_container_item, null);
        contentLayout.addView(questionItem);
        LinearLayout.LayoutParams questionItemParams = (LinearLayout.LayoutParams) questionItem.getLayoutParams();
        questionItemParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        questionItem.setLayoutParams(questionItemParams);
        LinearLayout linearLayout = questionItem.findViewById(R.id.card_general_container_item_layout);

        TextView questionTV = (TextView) LayoutInflater.from(App.mContext).inflate(R.layout.other_text_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_25),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0);
        questionTV.setText(questionInfo.getContent());
        questionTV.setTypeface(null, Typeface.BOLD);
        questionTV.setTextColor(Color.BLACK);
        questionTV.setTextSize(18);
        linearLayout.addView(questionTV);
        questionTV.setLayoutParams(params);

        TextView answerTV = (TextView) LayoutInflater.from(App.mContext).inflate(R.layout.other_text_item, null);
        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        answerTV.setTypeface(null, Typeface.BOLD_ITALIC);
        answerParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                0,
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_35));
        answerTV.setText(questionInfo.getAnswer());
        answerTV.setTextColor(Color.BLACK);
        answerTV.setTextSize(32);
        linearLayout.addView(answerTV);
        answerTV.setLayoutParams(answerParams);
    }

    /**
     * Adds one details row: a primary-tinted icon on the left followed by that group's joined
     * text.
     */
    private void initBasicView(ExtraTypeInfo extraTypeInfo, ViewGroup linearLayout) {
        int leftAndRight = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10);
        int topAndBottom = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15);
        TextView textView = new TextView(App.mContext);
        textView.setCompoundDrawablesWithIntrinsicBounds(getRenderingDrawable(extraTypeInfo.iconResId), null, null, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftAndRight,
                topAndBottom,
                leftAndRight,
                0);
        textView.setCompoundDrawablePadding(leftAndRight);
        textView.setText(extraTypeInfo.extraType);
        textView.setTextColor(Color.BLACK);
        linearLayout.addView(textView);
        textView.setTextSize(16);
        textView.setLayoutParams(params);
    }

    /**
     * Returns a new list with only the answered questions; a null input gives an empty list.
     */
    private List<QuestionInfo> filterQuestionInfos(List<QuestionInfo> questionInfos) {
        List<QuestionInfo> infos = new ArrayList<>();
        if (questionInfos != null) {
            for (QuestionInfo questionInfo : questionInfos) {//有答案的才显示
                if (!StringUtils.isEmpty(questionInfo.getAnswer())) {
                    infos.add(questionInfo);
                }
            }
        }
        return infos;
    }

    /**
     * Adds the location row. Unlike the other detail rows, it also has a bottom margin, which
     * gives the card its bottom spacing.
     */
    private void initAddressValueView(String country, ViewGroup linearLayout) {
        int leftAndRight = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10);
        int topAndBottom = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15);
        TextView textView = new TextView(App.mContext);
        int iconResId = R.mipmap.icon_location_info;
        textView.setCompoundDrawablesWithIntrinsicBounds(getRenderingDrawable(iconResId), null, null, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftAndRight,
                topAndBottom,
                leftAndRight,
                topAndBottom);
        textView.setCompoundDrawablePadding(leftAndRight);
        textView.setText(country);
        textView.setTextColor(Color.BLACK);
        linearLayout.addView(textView);
        textView.setTextSize(16);
        textView.setLayoutParams(params);
    }

    /**
     * Tints the icon with colorPrimary using SRC_ATOP. A missing drawable is returned as null,
     * which leaves the row without an icon.
     */
    private Drawable getRenderingDrawable(int iconResId) {
        Drawable drawable = ContextCompat.getDrawable(App.mContext, iconResId);
        if (drawable != null) {//给icon着色
            drawable.setColorFilter(ContextCompat.getColor(App.mContext, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * Builds the rows for three fixed groups in a set order and drops any group whose joined text
     * is empty.
     */
    private List<ExtraTypeInfo> getExtraTypes(ArrayList<DetailOrInterestInfo> detailInfos) {
        List<ExtraTypeInfo> extraTypeInfoList = new ArrayList<>();
        String extraType1 = getExtraType1(detailInfos);
        if (!StringUtils.isEmpty(extraType1)) {
            extraTypeInfoList.add(new ExtraTypeInfo(R.mipmap.icon_mingpian, extraType1));
        }
        String extraType2 = getExtraType2(detailInfos);
        if (!StringUtils.isEmpty(extraType2)) {
            extraTypeInfoList.add(new ExtraTypeInfo(R.mipmap.iocn_safa, extraType2));
        }
        String extraType3 = getExtraType3(detailInfos);
        if (!StringUtils.isEmpty(extraType3)) {
            extraTypeInfoList.add(new ExtraTypeInfo(R.mipmap.icon_xiuxian, extraType3));
        }
        return extraTypeInfoList;
    }

    //身高体型
    private String getExtraType1(ArrayList<DetailOrInterestInfo> detailInfos) {
        List<UserProInfo> userProInfoList = new ArrayList<>();
        userProInfoList.add(new UserProInfo(R.string.lab_height, PluserDataID.SDItemDictionaryTypeHEIGHT.getId()));
        userProInfoList.add(new UserProInfo(R.string.lab_body_type, PluserDataID.SDItemDictionaryTypeBODY_TYPE.getId()));
        userProInfoList.add(new UserProInfo(R.string.lab_body_shape_txt, PluserDataID.SDItemDictionaryTypeBODY_SHAPE.getId()));
        return getExtraType(userProInfoList, detailInfos);
    }

    //生活习惯与信仰
    private String getExtraType2(ArrayList<DetailOrInterestInfo> detailInfos) {
        List<UserProInfo> userProInfoList = new ArrayList<>();
        userProInfoList.add(new UserProInfo(R.string.lab_smoking, PluserDataID.SDItemDictionaryTypeSMOKING.getId()));
        userProInfoList.add(new UserProInfo(R.string.lab_drinking_txt, PluserDataID.SDItemDictionaryTypeDRINKING.getId()));
        userProInfoList.add(new UserProInfo(R.string.lab_religion, PluserDataID.SDItemDictionaryTypeRELIGION.getId()));
        userProInfoList.add(new UserProInfo(R.string.lab_ethnicity, PluserDataID.SDItemDictionaryTypeETHNICITY.getId()));
        return getExtraType(userProInfoList, detailInfos);
    }

    //职业收入与子女
    private String getExtraType3(ArrayList<DetailOrInterestInfo> detailInfos) {
        List<UserProInfo> userProInfoList = new ArrayList<>();
        userProInfoList.add(new UserProInfo(R.string.lab_occupation_txt, PluserDataID.SDItemDictionaryTypeOCCUPATION.getId()));
        userProInfoList.add(new UserProInfo(R.string.lab_annual_income_txt, PluserDataID.SDItemDictionaryTypeANNUAL_INCOME.getId()));
        userProInfoList.add(new UserProInfo(R.string.lab_having_kids_txt, PluserDataID.SDItemDictionaryTypeHAVING_KIDS.getId()));
        return getExtraType(userProInfoList, detailInfos);
    }

    /**
     * Joins the filled items of one group with ", ", and missing items are skipped. For example, a
     * height and a body type with no shape give "height, body type", with the first item having no
     * leading separator.
     */
    private String getExtraType(List<UserProInfo> userProInfoList, ArrayList<DetailOrInterestInfo> detailInfos) {
        StringBuffer stringBuffer = new StringBuffer();
        for (UserProInfo userProInfo : userProInfoList) {
            // Only entries of the detail type are searched, and the first one matching the item's
            // dictionary id is used.
            String values = getExtraValue(userProInfo.getDataID(), PluserTypeID.SDItemTYPE_DETAIL.getType(), detailInfos);
            if (!StringUtils.isEmpty(values)) {
                String value = intExtraData(values, userProInfo.getDataID(), PluserTypeID.SDItemTYPE_DETAIL.getType());
                // Smoking, drinking and kids values are wrapped in their own format strings before
                // they are joined.
                value = descAppendStr(value, userProInfo.getDataID());
                value = (StringUtils.isEmpty(stringBuffer.toString()) ? "" : ", ") + value;
                stringBuffer.append(value);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Turns a comma-separated code string into dictionary names in dictionary order. The names are
     * joined with " - " for the age item and with ", " for every other item.
     */
    private String intExtraData(String values, int dataID, int type) {
        String[] data = values.split(",");//"cd": "DP01",
        KeyValue keyValue = AppDataManager.Instance().findDataById(dataID, type);
        Type dataType = new TypeToken<List<List<String>>>() {
        }.getType();
        List<List<String>> dataList = new Gson().fromJson(keyValue.getValue(), dataType);
        List<MutableArray> selectNameList = new ArrayList<>();
        for (int n = 0; n < dataList.size(); n++) {
            List<String> list = dataList.get(n);
            String code = list.get(1);//"code": "DP01"
            String key = list.get(0);
            String attribution = null;
            if (list.size() > 2) {
                attribution = list.get(2);//所属
            }
            MutableArray info = new MutableArray(code, key, attribution);
            for (String value : data) {
                if (code.equals(value)) {
                    selectNameList.add(info);
                }
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < selectNameList.size(); i++) {
            String value = selectNameList.get(i).getKey();
            String separator = (dataID == PluserDataID.SDItemDictionaryTypeAGE.getId()) ? " - " : ", ";
            if (!StringUtils.isEmpty(stringBuffer.toString())) {
                value = separator + value;
            }
            stringBuffer.append(value);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the value of the first entry matching both type and code. It returns null when
     * nothing matches or the list is null.
     */
    private String getExtraValue(int dataId, int type, ArrayList<DetailOrInterestInfo> detailInfos) {
        if (detailInfos != null) {
            for (DetailOrInterestInfo detailInfo : detailInfos) {
                if (detailInfo.getType() == type && detailInfo.getCode() == dataId) {
                    return detailInfo.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Wraps the value in a format string for drinking, smoking and having kids; every other item
     * is returned unchanged.
     */
    private String descAppendStr(String values, int dataId) {
        if (dataId == PluserDataID.SDItemDictionaryTypeDRINKING.getId()) {
            return UIHelper.getString(R.string.lab_drinking_append, values);
        } else if (dataId == PluserDataID.SDItemDictionaryTypeSMOKING.getId()) {
            return UIHelper.getString(R.string.lab_smoking_append, values);
        } else if (dataId == PluserDataID.SDItemDictionaryTypeHAVING_KIDS.getId()) {
            return UIHelper.getString(R.string.lab_having_kids_append, values);
        }
        return values;
    }

    private void setImageViewData(int defUserImg, String url, ImageView imageView, List<AlbumInfo> albumInfos, int position) {//执行网络图片绑定到imageview之操作
        // Glide shows the placeholder and then the center-cropped image from the cropped URL.
        RequestOptions requestOptions = new RequestOptions().placeholder(defUserImg).centerCrop();
        Glide.with(App.mContext).load(url).apply(requestOptions).into(imageView);
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The viewer is given every album photo's full URL, built at tap time, and opens
                // at this photo's index.
                ArrayList<String> stringArrayList = new ArrayList<>();
                for (AlbumInfo albumInfo : albumInfos) {
                    stringArrayList.add(albumInfo.getUrl());
                }
                Intent intent = new Intent(mActivity, NetWorkResourceCheckActivity.class);
                intent.putExtra("resourceUris", stringArrayList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * @param sayHiInfo 已向该用户打招呼后, 按钮切换为消息
     */
    public void onEventMainThread(@NonNull SayHiInfo sayHiInfo) {
        // Only a greeting to the user shown here changes the button, and only after the details
        // have loaded.
        if (userDetailInfo != null &&
                userDetailInfo.getBaseInfo().getUserId().equals(sayHiInfo.getUserId())) {
            hiMsgOperateIb.setImageResource(R.mipmap.icon_message);
            userDetailInfo.setSayHi(true);
        }
    }

    /**
     * @param mainTabTypes 当前页面的用户被处理(如block/report)后关闭页面
     */
    public void onEventMainThread(@NonNull MainTabType... mainTabTypes) {
        // Closes the screen when any element is MainTabType.All and the first element's value
        // equals this user's id. Only the first element's value is compared.
        if (userDetailInfo == null) {
            return;
        }
        boolean isPost = false;
        for (MainTabType mainTabType : mainTabTypes) {
            if (mainTabType == MainTabType.All) {
                isPost = true;
                break;
            }
        }
        if (isPost) {
            MainTabType mainTabType = mainTabTypes[0];
            if (!StringUtils.isEmpty(mainTabType.getValue()) &&
                    userDetailInfo.getBaseInfo().getUserId().equals(mainTabType.getValue())) {
                super.finish();
                return;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * One details row: the icon resource and the joined text for that group.
     */
    static class ExtraTypeInfo {
        private int iconResId;
        private String extraType;

        public ExtraTypeInfo(int iconResId, String extraType) {
            this.iconResId = iconResId;
            this.extraType = extraType;
        }
    }
}
