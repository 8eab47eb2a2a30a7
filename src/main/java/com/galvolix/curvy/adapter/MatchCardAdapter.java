/*
 * Fills each card view with one user's profile: a header photo, contact links, a general section
 * of detail summaries and location, interests, up to five answered questions, up to nine more
 * photos, and a two-marker map when both users are close enough. bindView keeps a ViewHolder in
 * the view's tag and calls initContentView. That method either fills each section or hides its
 * existing container, so a view bound again for another item shows only what the new item has.
 * Detail and interest values are comma-separated codes, translated through dictionary entries from
 * AppDataManager that are parsed from JSON as lists of string lists. Each card container gets its
 * map once; the GoogleMap sits in the container's tag and the markers for each map sit in a weak
 * map, so later binds redraw in place and late avatar loads for removed markers are dropped.
 */
package com.galvolix.curvy.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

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
import com.zentafen.card.adapter.template.CardAdapter;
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
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.ConstrainImageView;
import com.zentafen.library.view.OperateSelectDialog;
import com.zentafen.library.view.ReportDialog;
import com.zentafen.library.view.UserRelatedDialog;
import com.zentafen.main.listener.ContactClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The item type is UserDetailInfo; bindView casts getItem's result back to it, so the base
 * adapter's items must all be of that type.
 */
public class MatchCardAdapter extends CardAdapter<UserDetailInfo> {
    /**
     * Supplies the fragment manager for map fragments and dialogs, the display metrics used to
     * size maps and marker bitmaps, and the activity handed to contact and presenter listeners.
     */
    private FragmentActivity fragmentActivity;

    public MatchCardAdapter(FragmentActivity mActivity) {
        this.fragmentActivity = mActivity;
    }

    /**
     * The holder is built only the first time a view is seen and is then stored in the view's tag,
     * so later binds of the same view skip the findViewById lookups. The content itself is rebuilt
     * on every bind, and the like and nope overlays are reset to hidden.
     */
    @Override
    public void bindView(View view, int index) {
        Object tag = view.getTag();
        ViewHolder holder;
        if (tag != null) {
            holder = (ViewHolder) tag;
        } else {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        UserDetailInfo userDetailInfo = (UserDetailInfo) getItem(index);
        // The content sections go first and the name, age and menu row second; neither step reads
        // anything the other writes.
        initContentView(userDetailInfo, holder.getContentVg());
        initBasicView(userDetailInfo.getBaseInfo(), holder);
        // Both overlays are hidden on every bind, so a reused view never starts with one of them
        // showing.
        holder.likeIv.setVisibility(View.GONE);
        holder.nopeIv.setVisibility(View.GONE);

    }

    /**
     * Goes through the sections in a fixed order: header photo, contacts, general details and
     * location, interests, questions, extra photos, then map or bottom spacer. Each section is
     * either filled through the base class helpers that take an id or tag together with a layout,
     * or has its container hidden. The hide branches use the plain findViewById or
     * findViewWithTag, which return only views already in the tree, and they null-check the
     * result, so a section never filled on this view is simply skipped.
     */
    private void initContentView(UserDetailInfo userDetailInfo, ViewGroup contentVg) {
        AppUserInfo baseUserInfo = userDetailInfo.getBaseInfo();
        List<AlbumInfo> albumInfos = userDetailInfo.getAlbumInfos();
        // A null album list becomes an empty one, so the size checks here, the photo loop below
        // and the viewer click handler never see null.
        if (albumInfos == null) {
            albumInfos = new ArrayList<>();
        }
        List<DetailOrInterestInfo> infoList = userDetailInfo.getInterestList();
        ArrayList<DetailOrInterestInfo> personDetailInfos = userDetailInfo.getPersonDetailList();
        ArrayList<ProfileContactInfo> contactInfos = userDetailInfo.getContactDetailList();
        // Only questions with a non-empty answer remain, so the five question slots fill from
        // answered questions in their original order.
        List<QuestionInfo> questionInfos = filterQuestionInfos(userDetailInfo.getQuestionInfos());
        // Stays empty when contacts are turned off in the app configuration or the user has none,
        // and the contact section is then hidden.
        SparseArray<ProfileContactInfo> contactInfoSparseArray = getContactInfos(contactInfos);
        if (albumInfos.size() > 0) {
            // The first album is used as the big header avatar. The photo loop further down
            // therefore starts at index 1.
            AlbumInfo firstAlbum = albumInfos.get(0);
            View view = super.findViewById(contentVg, R.id.match_card_item_user_header_layout, R.layout.match_card_avatar_item);
            ConstrainImageView constrainImageView = view.findViewById(R.id.match_card_avatar_item_avatar_iv);
            View likeFlagView = view.findViewById(R.id.match_card_avatar_item_like_flag_view);
            TextView onlineTv = view.findViewById(R.id.match_card_avatar_item_online_tv);
            LinearLayout.LayoutParams userHeaderParams = (LinearLayout.LayoutParams)
                    view.getLayoutParams();
            // Margins of item_10 on the left, top and right, with no bottom margin, are set again
            // on every bind.
            userHeaderParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
            view.setLayoutParams(userHeaderParams);
            // This card never shows the online text or the like flag from the shared avatar
            // layout.
            onlineTv.setVisibility(View.GONE);
            likeFlagView.setVisibility(View.GONE);
            constrainImageView.setBackgroundResource(R.drawable.android_e5e5e5_ripple_oval_style);
            // The placeholder is Tools' large gender-based avatar. The picture is the 300 crop of
            // the first album, and index 0 makes a tap open the viewer at the first photo.
            setImageViewData(Tools.getUserGenderAvatarBigImg(baseUserInfo.getGender(),
                    PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()),
                    firstAlbum.getCropUrl(300), constrainImageView, albumInfos, 0);
        } else {
            View userHeaderView = contentVg.findViewById(R.id.match_card_item_user_header_layout);
            if (userHeaderView != null) {
                userHeaderView.setVisibility(View.GONE);
            }
        }

        // The contact section is shown only when at least one contact survived getContactInfos.
        if (contactInfoSparseArray.size() > 0) {
            addContactView(contactInfoSparseArray, contentVg, baseUserInfo.getNickName());
        } else {
            View contactView = contentVg.findViewById(R.id.match_card_item_contact_layout);
            if (contactView != null) {
                contactView.setVisibility(View.GONE);
            }
        }

        // The user's own place text, built from country, state and city.
        String location = UIHelper.getLocationParallelStr(baseUserInfo.getCountryName(),
                baseUserInfo.getStateName(), baseUserInfo.getCityName());

        // When the shown user's state is 1, the place text comes from Tools.getVestParallelAddress
        // instead of the user's own fields. addNearConvergeMapView applies the same rule to the
        // map caption.
        if (baseUserInfo.getState() == 1) {
            location = Tools.getVestParallelAddress();
        }
        // Holds zero to three summary rows, one for each detail group that has at least one value,
        // always in group order.
        List<ExtraTypeInfo> list = getExtraTypes(personDetailInfos);
        boolean isLocationEmpty = StringUtils.isEmpty(location);

        // The general section appears when there is at least one summary row or a non-empty
        // location, so a location alone is enough to show it.
        if (list.size() > 0 || !isLocationEmpty) {
            View generalContainer = super.findViewById(contentVg, R.id.match_card_item_general_container_layout, R.layout.card_general_container_item);
            LinearLayout.LayoutParams generalContainerParams = (LinearLayout.LayoutParams)
                    generalContainer.getLayoutParams();
            generalContainerParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                    App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
            generalContainer.setLayoutParams(generalContainerParams);
            LinearLayout generalLinearLayout = generalContainer.findViewById(R.id.card_general_container_item_layout);
            // initBasicView and initAddressValueView add a new TextView on every call. Without
            // this clear, each rebind of a reused card would add duplicate rows under the old
            // ones.
            generalLinearLayout.removeAllViews();
            for (ExtraTypeInfo item : list) {
                initBasicView(item, generalLinearLayout);
            }

            if (!isLocationEmpty) {
                // The address row always comes after the summary rows.
                initAddressValueView(location, generalLinearLayout);
            }
        } else {
            View generalContainer = contentVg.findViewById(R.id.match_card_item_general_container_layout);
            if (generalContainer != null) {
                generalContainer.setVisibility(View.GONE);
            }
        }

        // A null interest list and an empty one are handled the same way: the section is hidden.
        boolean isInterestListEmpty = infoList == null || infoList.size() <= 0;

        if (!isInterestListEmpty) {
            // Turns each interest code into its dictionary entry. If none of the user's codes
            // match an entry, the result is empty and the section is hidden as if there were no
            // interests.
            List<PluserMutableArray> pluserMutableArrays = findMutableData(infoList, PluserTypeID.SDItemTYPE_INTEREST.getType());
            if (pluserMutableArrays.size() > 0) {
                addInterestsValue(pluserMutableArrays, contentVg);
            } else {
                View interestsView = contentVg.findViewById(R.id.match_card_item_interests_layout);
                if (interestsView != null) {
                    interestsView.setVisibility(View.GONE);
                }
            }
        } else {
            View interestsView = contentVg.findViewById(R.id.match_card_item_interests_layout);
            if (interestsView != null) {
                interestsView.setVisibility(View.GONE);
            }
        }

        // Five fixed slots, each found by the tag "match_card_item_question_<j>_layout". With two
        // answered questions, slots 0 and 1 are filled and any existing slots 2 to 4 are hidden.
        // Answered questions past the fifth are not shown.
        for (int j = 0; j < 5; j++) {
            if (j < questionInfos.size()) {
                QuestionInfo questionInfo = questionInfos.get(j);
                addQuestionView(questionInfo, contentVg, j);
            } else {
                View questionView = contentVg.findViewWithTag("match_card_item_question_" + j + "_layout");
                if (questionView != null) {
                    questionView.setVisibility(View.GONE);
                }
            }
        }

        // index 0 is shown as the header avatar, so the photo views start at 1
        for (int j = 1; j < 10; j++) {
            // Slots 1 to 9 are keyed by the tag "match_card_item_image_<j>_layout". With four
            // albums, slots 1 to 3 get albums 1 to 3 and any existing slots 4 to 9 are hidden.
            // Albums past index 9 are not shown.
            if (j < albumInfos.size()) {
                AlbumInfo albumInfo = albumInfos.get(j);
                addPhotoView(albumInfo, contentVg, albumInfos, j);
            } else {
                View albumView = contentVg.findViewWithTag("match_card_item_image_" + j + "_layout");
                if (albumView != null) {
                    albumView.setVisibility(View.GONE);
                }
            }
        }
        // The current user's own profile, which supplies the second point for the distance check
        // and the map.
        BaseUserInfo myInfo = AppUserManager.Instance().getBaseUserInfo();
        // The map is shown only when both users have coordinates and are closer than the threshold
        // in isShowGoogleMap. The bottom line view is then hidden, because the map section ends
        // the card.
        if (isShowGoogleMap(myInfo, baseUserInfo)) {
            addNearConvergeMapView(contentVg, baseUserInfo, new ConvergeLocationInfo(myInfo, baseUserInfo));
            View bottomLineView = super.findViewByView(contentVg, R.id.match_card_item_bottom_line_view);
            if (bottomLineView != null) {
                bottomLineView.setVisibility(View.GONE);
            }
        } else {
            View bottomLineView = super.findViewByView(contentVg, R.id.match_card_item_bottom_line_view);
            // Without a map, the bottom line view gets weight -1 and a fixed height of item_128,
            // and any map container left from an earlier bind is hidden below.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLineView.getLayoutParams();
            params.weight = -1;
            params.height = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_128);
            bottomLineView.setLayoutParams(params);

            View nearMapLayout = contentVg.findViewById(R.id.match_card_item_near_map_layout);
            if (nearMapLayout != null) {
                nearMapLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the contact section: a bold 18sp title, then the me_contact_item row with four icons.
     * Every icon gets its own ContactClickListener. All four share the same sparse array, nickname
     * and activity and differ only in the ContactDataID they look up, so what a tap does for a
     * type the user lacks is decided inside that listener.
     */
    private void addContactView(SparseArray<ProfileContactInfo> contactInfoSparseArray,
                                ViewGroup contentVg, String userName) {
        View generalContainer = super.findViewById(contentVg, R.id.match_card_item_contact_layout, R.layout.card_general_container_item);
        LinearLayout.LayoutParams generalContainerParams = (LinearLayout.LayoutParams)
                generalContainer.getLayoutParams();
        generalContainerParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        generalContainer.setLayoutParams(generalContainerParams);
        LinearLayout generalLinearLayout = generalContainer.findViewById(R.id.card_general_container_item_layout);
        TextView title = (TextView) super.findViewById(generalLinearLayout, R.id.match_card_item_contact_title_tv, R.layout.other_text_item);
        // New title params are made on every bind, with margins of item_20 at the sides and
        // item_25 above, replacing whatever the reused view had.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_25),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(R.string.lab_my_contacts);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setLayoutParams(titleParams);

        View contactView = super.findViewById(generalLinearLayout, R.id.match_card_item_contact_link_layout, R.layout.me_contact_item);
        LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView lineIv = contactView.findViewById(R.id.me_header_item_contact_line_iv);
        ImageView facebookIv = contactView.findViewById(R.id.me_header_item_contact_facebook_iv);
        ImageView whatsappIv = contactView.findViewById(R.id.me_header_item_contact_whatsapp_iv);
        ImageView instagramIv = contactView.findViewById(R.id.me_header_item_contact_instagram_iv);

        ContactClickListener lineClickListener = new ContactClickListener(contactInfoSparseArray,
                ContactDataID.ConfigConnectTypeLine, userName, fragmentActivity);
        ContactClickListener facebookClickListener = new ContactClickListener(contactInfoSparseArray,
                ContactDataID.ConfigConnectTypeFacebook, userName, fragmentActivity);
        ContactClickListener whatsappClickListener = new ContactClickListener(contactInfoSparseArray,
                ContactDataID.ConfigConnectTypeWhatsapp, userName, fragmentActivity);
        ContactClickListener instagramClickListener = new ContactClickListener(contactInfoSparseArray,
                ContactDataID.ConfigConnectTypeInstagram, userName, fragmentActivity);

        // setOnClickListener replaces the previous listener, so a reused contact row always acts
        // on the current user's contacts.
        lineIv.setOnClickListener(lineClickListener);
        facebookIv.setOnClickListener(facebookClickListener);
        whatsappIv.setOnClickListener(whatsappClickListener);
        instagramIv.setOnClickListener(instagramClickListener);

        // The contact row gets item_20 margins on the left, top and right and item_35 below, which
        // gives space before the next section.
        contactParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_35));
        contactView.setLayoutParams(contactParams);

    }

    private ColorStateList getColorTint(SparseArray<ProfileContactInfo> contactInfoSparseArray, ContactDataID contactDataID) {
        boolean isContactEmpty;
        ProfileContactInfo profileContactInfo = contactInfoSparseArray.get(contactDataID.getId());
        if (profileContactInfo != null && !StringUtils.isEmpty(profileContactInfo.getValue())) {
            isContactEmpty = false;
        } else {
            isContactEmpty = true;
        }

        return ColorStateList.valueOf(ContextCompat.getColor(App.mContext,
                isContactEmpty ? R.color.color99000000 : android.R.color.transparent));
    }

    /**
     * Keys each contact by its type so a lookup by ContactDataID id finds it. When two contacts
     * share a type, SparseArray.put keeps the later one. An empty array comes back when the
     * configuration is missing, its contact flag is off, or the list is null.
     */
    private SparseArray<ProfileContactInfo> getContactInfos(ArrayList<ProfileContactInfo> contactInfos) {
        // The manager's configuration result is cast to AppConfigInfo, so it must be of that type
        // or null.
        AppConfigInfo appConfigInfo = (AppConfigInfo)
                AppUserManager.Instance().getConfigurationInfo();
        SparseArray<ProfileContactInfo> profileContactInfoSparseArray = new SparseArray<>();
        if (appConfigInfo == null || !appConfigInfo.isContactFlag()) {
            return profileContactInfoSparseArray;
        }
        if (contactInfos == null) {
            return profileContactInfoSparseArray;
        }

        for (ProfileContactInfo profileContactInfo : contactInfos) {
            profileContactInfoSparseArray.put(profileContactInfo.getType(), profileContactInfo);
        }
        return profileContactInfoSparseArray;
    }

    /**
     * On the first bind of a card container there is no GoogleMap in its tag. A SupportMapFragment
     * is then added into card_map_item_container and the drawing waits for onMapReady. Later binds
     * find the map that OnCardMapReadyCallback stored in the tag and redraw at once. The nickname
     * and address caption are set right away in both cases.
     */
    private void addNearConvergeMapView(ViewGroup contentVg, BaseUserInfo objUserInfo, ConvergeLocationInfo convergeLocationInfo) {
        View cardMapView = super.findViewById(contentVg, R.id.match_card_item_near_map_layout, R.layout.card_map_item);
        GoogleMap googleMap = (GoogleMap) cardMapView.getTag();
        if (googleMap != null) {
            setGoogleMapData(googleMap, convergeLocationInfo);
        } else {
            OnCardMapReadyCallback onCardMapReadyCallback = new OnCardMapReadyCallback(cardMapView, convergeLocationInfo);
            FragmentTransaction mapFragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state; in that case the transaction may be lost from the saved state.
            mapFragmentTransaction.add(R.id.card_map_item_container, mapFragment).commitAllowingStateLoss();
            // The callback runs once the map is ready. Until then the container's tag stays null.
            mapFragment.getMapAsync(onCardMapReadyCallback);
        }

        String objLocation = UIHelper.getLocationParallelStr(objUserInfo.getCountryName(),
                objUserInfo.getStateName(), objUserInfo.getCityName());

        TextView addressTv = cardMapView.findViewById(R.id.card_map_item_address_tv);
        TextView nickTv = cardMapView.findViewById(R.id.card_map_item_nick_tv);
        // The same state-1 rule as the card's general section, so the caption and the card show
        // the same place text.
        String address = objUserInfo.getState() == 1 ? Tools.getVestParallelAddress() : objLocation;
        nickTv.setText(objUserInfo.getNickName());
        addressTv.setText(address);

    }

    /**
     * Both users need coordinates; then Tools.getDistance must be below 500000. A distance of
     * 120000 shows the map, while exactly 500000 does not, because the test is strict. Every check
     * logs the distance.
     */
    private boolean isShowGoogleMap(BaseUserInfo myInfo, BaseUserInfo objUserInfo) {
        if (!isHaveLocation(myInfo) || !isHaveLocation(objUserInfo)) {
            return false;
        }

        double distance = Tools.getDistance(myInfo.getLongitude(), myInfo.getLatitude(), objUserInfo.getLongitude(), objUserInfo.getLatitude());
        UIHelper.log("google map distance = " + distance);
        if (distance < 500000) {
            return true;
        }
        return false;
    }

    /**
     * A zero latitude or a zero longitude counts as no location, so a point lying exactly on the
     * equator or the prime meridian is treated as missing.
     */
    private boolean isHaveLocation(LocationInfo locationInfo) {
        return locationInfo.getLatitude() != 0 && locationInfo.getLongitude() != 0;
    }

    /**
     * Redraws the pair on one map. It clears the map, untags the previous markers, adds two
     * markers with default avatars, tags them with user ids, starts the avatar loads, and fits the
     * camera around both points. Any exception is only logged, which can leave the map partly
     * drawn.
     */
    private void setGoogleMapData(GoogleMap googleMap, ConvergeLocationInfo locationInfo) {
        try {
            // Clearing the tags of this map's previous pair marks them as stale. A Glide load
            // still running for a marker removed by clear() then skips setIcon instead of drawing
            // on a marker that is gone.
            googleMap.clear();
            // The entry for this map is created on its first draw, so the next redraw can find and
            // untag these markers. Keys are weak, so an entry goes away once its GoogleMap is no
            // longer referenced elsewhere.
            Marker[] markers = this.markers.get(googleMap);
            if (markers == null) this.markers.put(googleMap, markers = new Marker[2]);
            Marker mUserMarker = markers[1];
            Marker mObjMarker = markers[0];
            if (mUserMarker != null) {
                mUserMarker.setTag(null);
            }
            if (mObjMarker != null) {
                mObjMarker.setTag(null);
            }
            BaseUserInfo userInfo = locationInfo.getMyUser();
            BaseUserInfo objUserInfo = locationInfo.getObjUser();
            // The screen width in pixels, used as the basis for the camera box below.
            int gmWidth = fragmentActivity.getResources().getDisplayMetrics().widthPixels;
            LatLng userLatLng = new LatLng(userInfo.getLatitude(), userInfo.getLongitude());
            LatLng objLatLng = new LatLng(objUserInfo.getLatitude(), objUserInfo.getLongitude());
            // Each marker starts with the default gender avatar drawn into a bitmap right away.
            // asyncFillMarker swaps in the real photo later.
            Marker userMarker = googleMap.addMarker(getUserMarkerOptions(userInfo, userLatLng));
            Marker objMarker = googleMap.addMarker(getUserMarkerOptions(objUserInfo, objLatLng));
            // The tags are set before asyncFillMarker because a Glide result found in its memory
            // cache can arrive during into() itself. An untagged marker at that moment would skip
            // its icon.
            objMarker.setTag(objUserInfo.getUserId());
            userMarker.setTag(userInfo.getUserId());
            markers[0] = objMarker;
            asyncFillMarker(objMarker, objUserInfo);
            markers[1] = userMarker;
            asyncFillMarker(userMarker, userInfo);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(userLatLng)
                    .include(objLatLng);
            LatLngBounds bounds = builder.build();
            // The camera box is the screen width minus two item_10 margins. With a 1080 px screen
            // and item_10 at 30 px, gmSize is 1020, so the bounds are fitted into a 1020 by 1632
            // area with 357 px of padding.
            int gmSize = gmWidth - App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10) * 2;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, gmSize, (int) (gmSize * 1.6f), (int) (gmSize * 0.35f)));
        } catch (Exception e) {
            UIHelper.log("google map error = " + e.getMessage());
        }

    }

    /**
     * One callback per card container, holding the location pair for the first draw. onMapReady
     * stores the map in the container's tag, which is how addNearConvergeMapView spots later
     * binds. Returning true from onMarkerClick consumes the click, so the map's default marker
     * behaviour does not run. Zoom and scroll gestures are turned off so the fitted view stays
     * put.
     */
    class OnCardMapReadyCallback implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
        private ConvergeLocationInfo convergeLocInfo;
        private View containerView;

        public OnCardMapReadyCallback(View containerView, ConvergeLocationInfo locationInfo) {
            this.convergeLocInfo = locationInfo;
            this.containerView = containerView;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            containerView.setTag(googleMap);
            googleMap.setOnMarkerClickListener(this);
            setGoogleMapData(googleMap, convergeLocInfo);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            return true;
        }
    }

    /**
     * The gender-based circular default avatar from Tools, used both as the first marker image and
     * as the Glide placeholder.
     */
    private int getDefaultUserAvatar(BaseUserInfo userInfo) {
        return Tools.getUserGenderAvatarSvgCircleImg(userInfo.getGender(), PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType());
    }

    /**
     * Inflates the marker layout without a parent, sets the default avatar, and turns the view
     * into a bitmap icon at the given position. Each call builds a fresh view.
     */
    private MarkerOptions getUserMarkerOptions(BaseUserInfo userInfo, LatLng userLatLng) {
        View userMarkerView = LayoutInflater.from(App.mContext).inflate(R.layout.card_map_marker_item, null);
        ImageView avatarIv = userMarkerView.findViewById(R.id.card_map_marker_item_user_iv);
        avatarIv.setImageResource(getDefaultUserAvatar(userInfo));
        Bitmap bitmap = getViewBitmap(userMarkerView);
        return new MarkerOptions().position(userLatLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    /**
     * Draws a view that is not attached to any window into a new ARGB_8888 bitmap. The display's
     * pixel counts are passed straight in as measure specs; values that small carry the
     * UNSPECIFIED mode, so the view measures to its content. The bitmap takes that measured size,
     * and the view draws into it through a Canvas.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        DisplayMetrics dm = new DisplayMetrics();
        fragmentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        addViewContent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addViewContent.measure(dm.widthPixels, dm.heightPixels);
        addViewContent.layout(0, 0, dm.widthPixels, dm.heightPixels);
        addViewContent.buildDrawingCache();

        Bitmap bitmap = Bitmap.createBitmap(addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        addViewContent.draw(canvas);
        return bitmap;
    }

    /**
     * Inflates its own marker view and loads the user's 150 crop through Glide with center and
     * circle crop. When the image is ready, it re-renders that view into a bitmap and replaces the
     * marker's icon. The Glide result goes to this custom target, not straight into an ImageView.
     */
    private void asyncFillMarker(Marker marker, BaseUserInfo userInfo) {
        View userMarkerView = LayoutInflater.from(App.mContext).inflate(R.layout.card_map_marker_item, null);
        ImageView avatarIv = userMarkerView.findViewById(R.id.card_map_marker_item_user_iv);
        int placeHolderRes = getDefaultUserAvatar(userInfo);
        RequestOptions options = new RequestOptions().placeholder(placeHolderRes).centerCrop().circleCrop();
        Glide.with(App.mContext).load(userInfo.getCropUrl(150)).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The loaded image goes into this call's own inflated view, so loads for the two
                // markers never share a view.
                avatarIv.setImageDrawable(resource);
                Bitmap bitmap = getViewBitmap(userMarkerView);

                // a cleared tag means the map was redrawn and this marker is stale
                if (marker.getTag() != null)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        });
    }

    /**
     * Adds a new location row with the tinted location icon. Unlike the summary rows it also has
     * an item_15 bottom margin, and initContentView always adds it last.
     */
    private void initAddressValueView(String address, ViewGroup contentVg) {
        int itemPadding10 = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10);
        int itemPadding15 = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15);
        TextView extraTypeTv = new TextView(App.mContext);

        Drawable drawable = getRenderingDrawable(R.mipmap.icon_location_info);
        extraTypeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        LinearLayout.LayoutParams extraTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        extraTypeParams.setMargins(itemPadding10, itemPadding15, itemPadding10, itemPadding15);
        extraTypeTv.setCompoundDrawablePadding(itemPadding10);
        extraTypeTv.setText(address);
        extraTypeTv.setTextColor(Color.BLACK);
        // The view is added first with the parent's default params; the setLayoutParams call below
        // replaces them. setTextSize with a plain number uses sp units.
        contentVg.addView(extraTypeTv);
        extraTypeTv.setTextSize(16);
        extraTypeTv.setLayoutParams(extraTypeParams);
    }

    /**
     * Tints the icon with colorPrimary using SRC_ATOP, which keeps the icon's shape and
     * transparency. A null drawable is returned unchanged.
     */
    private Drawable getRenderingDrawable(int iconRes) {
        Drawable drawable = ContextCompat.getDrawable(App.mContext, iconRes);
        if (drawable != null) {
            drawable.setColorFilter(ContextCompat.getColor(App.mContext, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * Builds at most three rows, always in the order body, lifestyle, work. A group with no values
     * adds no row; for example, a user with only height and religion set gets two rows, from
     * groups 1 and 2.
     */
    private List<ExtraTypeInfo> getExtraTypes(ArrayList<DetailOrInterestInfo> personDetailInfos) {
        List<ExtraTypeInfo> list = new ArrayList<>();
        String extraType1 = getExtraType1(personDetailInfos);
        if (!StringUtils.isEmpty(extraType1)) {
            list.add(new ExtraTypeInfo(R.mipmap.icon_mingpian, extraType1));
        }

        String extraType2 = getExtraType2(personDetailInfos);
        if (!StringUtils.isEmpty(extraType2)) {
            list.add(new ExtraTypeInfo(R.mipmap.iocn_safa, extraType2));
        }

        String extraType3 = getExtraType3(personDetailInfos);
        if (!StringUtils.isEmpty(extraType3)) {
            list.add(new ExtraTypeInfo(R.mipmap.icon_xiuxian, extraType3));
        }
        return list;
    }

    /**
     * The first group: height, body type and body shape, joined in this order.
     */
    private String getExtraType1(ArrayList<DetailOrInterestInfo> personDetailInfos) {
        List<UserProInfo> userProInfos = new ArrayList<>();

        userProInfos.add(new UserProInfo(R.string.lab_height,
                PluserDataID.SDItemDictionaryTypeHEIGHT.getId()));
        userProInfos.add(new UserProInfo(R.string.lab_body_type,
                PluserDataID.SDItemDictionaryTypeBODY_TYPE.getId()));
        userProInfos.add(new UserProInfo(R.string.lab_body_shape_txt,
                PluserDataID.SDItemDictionaryTypeBODY_SHAPE.getId()));
        return getExtraType(userProInfos, personDetailInfos);
    }

    /**
     * The second group: smoking, drinking, religion and ethnicity, joined in this order.
     */
    private String getExtraType2(ArrayList<DetailOrInterestInfo> personDetailInfos) {
        List<UserProInfo> userProInfos = new ArrayList<>();
        userProInfos.add(new UserProInfo(R.string.lab_smoking,
                PluserDataID.SDItemDictionaryTypeSMOKING.getId()));
        userProInfos.add(new UserProInfo(R.string.lab_drinking_txt,
                PluserDataID.SDItemDictionaryTypeDRINKING.getId()));
        userProInfos.add(new UserProInfo(R.string.lab_religion,
                PluserDataID.SDItemDictionaryTypeRELIGION.getId()));
        userProInfos.add(new UserProInfo(R.string.lab_ethnicity,
                PluserDataID.SDItemDictionaryTypeETHNICITY.getId()));

        return getExtraType(userProInfos, personDetailInfos);
    }

    /**
     * The third group: occupation, annual income and having kids, joined in this order.
     */
    private String getExtraType3(ArrayList<DetailOrInterestInfo> personDetailInfos) {
        List<UserProInfo> userProInfos = new ArrayList<>();
        userProInfos.add(new UserProInfo(R.string.lab_occupation_txt,
                PluserDataID.SDItemDictionaryTypeOCCUPATION.getId()));
        userProInfos.add(new UserProInfo(R.string.lab_annual_income_txt,
                PluserDataID.SDItemDictionaryTypeANNUAL_INCOME.getId()));
        userProInfos.add(new UserProInfo(R.string.lab_having_kids_txt,
                PluserDataID.SDItemDictionaryTypeHAVING_KIDS.getId()));
        return getExtraType(userProInfos, personDetailInfos);
    }

    /**
     * For each dictionary id in order, this finds the user's raw value, turns its codes into
     * dictionary text with intExtraData, and decorates it with descAppendStr. Ids with no raw
     * value are skipped, and ", " is added only once the buffer already has text. If only smoking
     * and religion have values, the result is the formatted smoking text, then ", ", then the
     * religion text.
     */
    private String getExtraType(List<UserProInfo> userProInfos, ArrayList<DetailOrInterestInfo> personDetailInfos) {
        String extraValue;
        StringBuffer sb = new StringBuffer();
        for (UserProInfo userInfo : userProInfos) {
            extraValue = getExtraValue(userInfo.getDataID(),
                    PluserTypeID.SDItemTYPE_DETAIL.getType(), personDetailInfos);
            if (!StringUtils.isEmpty(extraValue)) {
                extraValue = intExtraData(extraValue, userInfo.getDataID(),
                        PluserTypeID.SDItemTYPE_DETAIL.getType());
                extraValue = descAppendStr(extraValue, userInfo.getDataID());

                if (!StringUtils.isEmpty(sb.toString())) {
                    extraValue = ", " + extraValue;
                }
                sb.append(extraValue);
            }
        }
        return sb.toString();
    }

    /**
     * Splits the stored value on commas and reads the dictionary entry for dataID as JSON rows.
     * Element 1 of each row is compared with the user's codes; elements 0 and 2 go into the
     * MutableArray. The output follows dictionary order, not the user's order: a value of "3,1"
     * against rows for 1, 2 and 3 yields the entries for 1 and then 3. The parts are joined with
     * ", ", or with " - " for the age id.
     */
    private String intExtraData(String extraValue, int dataID, int type) {
        String[] ids = extraValue.split(",");
        KeyValue keyValue = AppDataManager.Instance().findDataById(dataID,
                type);
        Type mTypeList = new TypeToken<List<List<String>>>() {
        }.getType();
        // Each row has at least two strings; a third one, when present, becomes the description.
        List<List<String>> datas = new Gson().fromJson(keyValue.getValue(), mTypeList);

        List<MutableArray> mutableArrays = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            List<String> data = datas.get(i);
            String key = data.get(1);
            String value = data.get(0);
            String desc = data.size() > 2 ? data.get(2) : null;

            MutableArray array = new MutableArray(key, value, desc);
            for (String id : ids) {
                if (key.equals(id)) {
                    mutableArrays.add(array);
                }
            }
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mutableArrays.size(); i++) {
            extraValue = mutableArrays.get(i).getKey();
            String startStr = ", ";
            if (dataID == PluserDataID.SDItemDictionaryTypeAGE.getId()) {
                startStr = " - ";
            }
            extraValue = !StringUtils.isEmpty(sb.toString()) ? startStr + extraValue : extraValue;
            sb.append(extraValue);
        }

        return sb.toString();
    }

    /**
     * Returns the value of the first entry whose type is the given type and whose code is dataID.
     * It returns null when the list is null or nothing matches, so later duplicates are ignored.
     */
    private String getExtraValue(int dataID, int type, ArrayList<DetailOrInterestInfo> infos) {
        if (infos != null) {
            for (DetailOrInterestInfo info : infos) {
                if (info.getType() == type && info.getCode() == dataID) {
                    return info.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Only the drinking, smoking and having-kids ids are changed. Their text is put into the
     * matching format string through UIHelper.getString; any other id's text comes back as it was.
     */
    private String descAppendStr(String value, int dataID) {
        if (dataID == PluserDataID.SDItemDictionaryTypeDRINKING.getId()) {
            value = UIHelper.getString(R.string.lab_drinking_append, value);
        } else if (dataID == PluserDataID.SDItemDictionaryTypeSMOKING.getId()) {
            value = UIHelper.getString(R.string.lab_smoking_append, value);
        } else if (dataID == PluserDataID.SDItemDictionaryTypeHAVING_KIDS.getId()) {
            value = UIHelper.getString(R.string.lab_having_kids_append, value);
        }

        return value;
    }

    /**
     * Joins the matches of every interest entry in list order. An entry whose codes match nothing
     * adds nothing.
     */
    private List<PluserMutableArray> findMutableData(List<DetailOrInterestInfo> infoList, int type) {
        List<PluserMutableArray> res = new ArrayList<>();
        for (DetailOrInterestInfo info : infoList) {
            res.addAll(findMutableArray(info, type));
        }
        return res;
    }

    /**
     * Parses the dictionary entry for this interest's code the same way intExtraData does. Each
     * match also carries the entry's own key. An empty value string matches nothing, so the list
     * comes back empty.
     */
    private List<PluserMutableArray> findMutableArray(DetailOrInterestInfo info, int type) {
        KeyValue keyValue = AppDataManager.Instance().findDataById(info.getCode(), type);
        Type mTypeList = new TypeToken<List<List<String>>>() {
        }.getType();
        List<List<String>> datas = new Gson().fromJson(keyValue.getValue(), mTypeList);

        List<PluserMutableArray> mutableArrays = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            List<String> data = datas.get(i);
            String key = data.get(1);
            String value = data.get(0);
            String desc = data.size() > 2 ? data.get(2) : null;

            PluserMutableArray array = new PluserMutableArray(key, value, desc, keyValue.getKey());
            if (info != null) {
                String code = info.getValue();
                if (!StringUtils.isEmpty(code)) {
                    String[] codeStrings = code.split(",");
                    for (String codeString : codeStrings) {
                        if (key.equals(codeString)) {
                            mutableArrays.add(array);
                        }
                    }
                }
            }
        }

        return mutableArrays;
    }

    /**
     * Builds the interest section: a bold 18sp title, then a LabelsView with one label per matched
     * entry. Each label shows that entry's getKey text. Margins match the contact section: item_20
     * at the sides and item_35 below the labels.
     */
    private void addInterestsValue(List<PluserMutableArray> pluserMutableArrays, ViewGroup contentVg) {
        View interestView = super.findViewById(contentVg, R.id.match_card_item_interests_layout, R.layout.card_general_container_item);
        LinearLayout.LayoutParams interestViewParams = (LinearLayout.LayoutParams)
                interestView.getLayoutParams();
        interestViewParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        interestView.setLayoutParams(interestViewParams);
        LinearLayout interestLinearLayout = interestView.findViewById(R.id.card_general_container_item_layout);
        TextView interestTitle = (TextView) super.findViewById(interestLinearLayout, R.id.match_card_item_interests_title_tv, R.layout.other_text_item);
        LinearLayout.LayoutParams interestTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        interestTitleParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_25),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0);
        interestTitle.setTypeface(null, Typeface.BOLD);
        interestTitle.setText(R.string.lab_my_interests);
        interestTitle.setTextColor(Color.BLACK);
        interestTitle.setTextSize(18);
        interestTitle.setLayoutParams(interestTitleParams);

        LabelsView interestsView = (LabelsView) super.findViewById(interestLinearLayout, R.id.match_card_item_interests_label_view, R.layout.other_label_item);
        LinearLayout.LayoutParams interestParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        interestParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0,
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), App
                        .mContext.getResources().getDimensionPixelOffset(R.dimen.item_35));
        interestsView.setLabels(pluserMutableArrays, new LabelsView.LabelTextProvider<PluserMutableArray>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, PluserMutableArray pluserMutableArray) {
                label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                return pluserMutableArray.getKey();
            }
        });
        interestsView.setLayoutParams(interestParams);
    }

    /**
     * Fills photo slot index, found by its tag. The image has weight -1 and wraps its height, with
     * app_default_pic as the placeholder. Passing the slot index makes a tap open the viewer at
     * this same album position.
     */
    private void addPhotoView(AlbumInfo albumInfo, ViewGroup contentVg, List<AlbumInfo> albumInfos, int index) {
        View imageView = super.findViewByTag(contentVg, ("match_card_item_image_" + index + "_layout"), R.layout.card_general_container_item);
        LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams)
                imageView.getLayoutParams();
        imageViewParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        imageView.setLayoutParams(imageViewParams);
        LinearLayout imageLinearLayout = imageView.findViewById(R.id.card_general_container_item_layout);
        ConstrainImageView iv = super.findViewByImageView(imageLinearLayout,
                R.id.match_card_item_image_iv);
        iv.setBackgroundResource(R.drawable.android_e5e5e5_ripple_oval_style);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        ivParams.weight = -1;
        ivParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        iv.setLayoutParams(ivParams);
        setImageViewData(R.mipmap.app_default_pic, albumInfo.getCropUrl(300), iv, albumInfos, index);
    }

    /**
     * Fills question slot i, found by its tag: the question text in bold 18sp, then the answer in
     * bold italic 32sp with an item_35 bottom margin. Both text views are set again on every bind,
     * so a reused slot shows the new question.
     */
    private void addQuestionView(QuestionInfo questionInfo, ViewGroup contentVg, int i) {
        View questionView = super.findViewByTag(contentVg, ("match_card_item_question_" + i + "_layout"), R.layout.card_general_container_item);
        LinearLayout.LayoutParams questionViewParams = (LinearLayout.LayoutParams)
                questionView.getLayoutParams();
        questionViewParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10), 0);
        questionView.setLayoutParams(questionViewParams);
        LinearLayout questionLinearLayout = questionView.findViewById(R.id.card_general_container_item_layout);
        TextView questionTitle = (TextView) super.findViewById(questionLinearLayout, R.id.match_card_item_question_title_tv, R.layout.other_text_item);
        LinearLayout.LayoutParams questionTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionTitleParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_25),
                App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0);
        questionTitle.setText(questionInfo.getContent());
        questionTitle.setTypeface(null, Typeface.BOLD);
        questionTitle.setTextColor(Color.BLACK);
        questionTitle.setTextSize(18);
        questionTitle.setLayoutParams(questionTitleParams);

        TextView answerTv = (TextView) super.findViewById(questionLinearLayout, R.id.match_card_item_question_answer_tv, R.layout.other_text_item);
        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        answerTv.setTypeface(null, Typeface.BOLD_ITALIC);
        answerParams.setMargins(App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), 0, App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_20), App
                .mContext.getResources().getDimensionPixelOffset(R.dimen.item_35));
        answerTv.setText(questionInfo.getAnswer());
        answerTv.setTextColor(Color.BLACK);
        answerTv.setTextSize(32);
        answerTv.setLayoutParams(answerParams);
    }

    /**
     * Loads the cropped URL into the view with a center-cropped placeholder. A tap opens
     * NetWorkResourceCheckActivity with the full URLs of every album and the tapped position. The
     * list is built from albumInfos when the tap happens.
     */
    private void setImageViewData(int defaultRes, String url, ImageView iv, List<AlbumInfo> albumInfos, int index) {
        RequestOptions options = new RequestOptions().
                placeholder(defaultRes).
                centerCrop();
        Glide.with(App.mContext).load(url).apply(options).into(iv);
        iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ArrayList<String> images = new ArrayList<>();
                Intent resourceIntent = new Intent(App.mContext, NetWorkResourceCheckActivity.class);
                for (AlbumInfo info : albumInfos) {
                    images.add(info.getUrl());
                }
                resourceIntent.putExtra("resourceUris", images);
                // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a context that
                // is not an activity, as with App.mContext here.
                resourceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resourceIntent.putExtra("position", index);
                App.mContext.startActivity(resourceIntent);
            }
        });
    }


    /**
     * Keeps the original order and drops any question whose answer is empty. A null input gives an
     * empty list.
     */
    private List<QuestionInfo> filterQuestionInfos(List<QuestionInfo> questionInfos) {
        List<QuestionInfo> answeredQuestionInfos = new ArrayList<>();
        if (questionInfos == null) {
            return answeredQuestionInfos;
        }

        for (QuestionInfo questionInfo : questionInfos) {
            if (StringUtils.isEmpty(questionInfo.getAnswer())) {
                continue;
            }
            answeredQuestionInfos.add(questionInfo);
        }
        return answeredQuestionInfos;
    }

    /**
     * Adds one new summary row: the group's tinted icon, then its text in black 16sp, with item_10
     * margins at the sides, item_15 above and none below.
     */
    private void initBasicView(ExtraTypeInfo extraTypeInfo, ViewGroup contentVg) {
        int itemPadding10 = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_10);
        int itemPadding15 = App.mContext.getResources().getDimensionPixelOffset(R.dimen.item_15);
        TextView extraTypeTv = new TextView(App.mContext);

        Drawable drawable = getRenderingDrawable(extraTypeInfo.iconResId);
        extraTypeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        LinearLayout.LayoutParams extraTypeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        extraTypeParams.setMargins(itemPadding10, itemPadding15, itemPadding10, 0);
        extraTypeTv.setCompoundDrawablePadding(itemPadding10);
        extraTypeTv.setText(extraTypeInfo.extraType);
        extraTypeTv.setTextColor(Color.BLACK);
        contentVg.addView(extraTypeTv);
        extraTypeTv.setTextSize(16);
        extraTypeTv.setLayoutParams(extraTypeParams);
    }

    /**
     * Sets age, the gender icon and background, the nickname, and the VIP badge. It also replaces
     * the menu click listener with one bound to this user. Because the listener is set on every
     * bind, a reused view always blocks or reports the user it currently shows.
     */
    private void initBasicView(AppUserInfo appUserInfo, ViewHolder viewHolder) {
        int userGender = appUserInfo.getGender();
        int dictionaryType = PluserTypeID.SDItemTYPE_DETAIL.getType();
        int genderDataId = PluserDataID.SDItemDictionaryTypeGENDER.getId();
        // The age comes from the birthday through Tools.getAgeByBirth and is shown as a plain
        // number.
        int age = Tools.getAgeByBirth(appUserInfo.getBirthday());
        int mUserGenderIcon = Tools.getUserGenderIcon(userGender,
                genderDataId, dictionaryType);
        int mUserGenderIconBg = Tools.getUserGenderIconBg(userGender,
                genderDataId, dictionaryType);
        viewHolder.getAgeTv().setBackgroundResource(mUserGenderIconBg);
        viewHolder.getAgeTv().setCompoundDrawablesWithIntrinsicBounds(mUserGenderIcon, 0, 0, 0);
        viewHolder.getAgeTv().setText(String.valueOf(age));
        viewHolder.getNameTv().setText(appUserInfo.getNickName());
        // A resource id of 0 removes the right-hand drawable, which clears a VIP badge left over
        // from the previous user.
        int vipMipmap = appUserInfo.isVipFlag() ? R.mipmap.icon_vip_medium : 0;
        viewHolder.getNameTv().setCompoundDrawablesWithIntrinsicBounds(0, 0, vipMipmap, 0);

        viewHolder.rightView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                OperateSelectDialog dialog = new OperateSelectDialog();
                dialog.setOperateListener(new OperateSelectDialog.OperateListener() {
                    @Override
                    public void onBlock() {
                        showBlockDialog(appUserInfo);
                    }

                    @Override
                    public void onReport() {
                        showReportDialog(appUserInfo);
                    }
                });
                FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                // The dialog is added by tag through a transaction. commitAllowingStateLoss keeps
                // a tap after state saving from throwing.
                fragmentTransaction.add(dialog, "operateSelectDialog");
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Shows a block dialog for this user. Button 1 says block, in the primary colour; button 2
     * says cancel, in grey. The title is formatted with the nickname. The listener carries the
     * user id so button 1 can call blockUser.
     */
    private void showBlockDialog(AppUserInfo appUserInfo) {
        UserRelatedDialog userRelatedDialog = new UserRelatedDialog();
        userRelatedDialog.setUserRelatedListener(new MyUserRelatedListener(fragmentActivity, appUserInfo.getUserId()));
        Bundle arguments = new Bundle();
        arguments.putString("title", UIHelper.getString(R.string.lab_block_title, appUserInfo.getNickName()));
        arguments.putString("content", UIHelper.getString(R.string.lab_block_content));
        UserRelatedInfo userRelatedInfo = new UserRelatedInfo();
        userRelatedInfo.setButTxtColor1(R.color.colorPrimary);
        userRelatedInfo.setButTxt1(UIHelper.getString(R.string.lab_block));
        userRelatedInfo.setButBgResId1(R.drawable.android_theme_hollow_ripple_circle_style);
        userRelatedInfo.setButTxtColor2(R.color.colorC5C5C5);
        userRelatedInfo.setButTxt2(UIHelper.getString(R.string.lab_cancel));
        userRelatedInfo.setButBgResId2(R.drawable.android_c5c5c5_hollow_ripple_circle_style);
        arguments.putSerializable("userRelatedInfo", userRelatedInfo);
        userRelatedDialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(userRelatedDialog, "userRelatedDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the report dialog with the user id in its arguments. The listener carries the same id
     * and passes the report text to reportUser.
     */
    private void showReportDialog(AppUserInfo appUserInfo) {
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setUserReportListener(new MyUserReportListener(fragmentActivity, appUserInfo.getUserId()));
        Bundle arguments = new Bundle();
        arguments.putString("userId", appUserInfo.getUserId());
        reportDialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(reportDialog, "reportDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Caches the card's fixed views so bindView reads them without repeated lookups.
     */
    protected static class ViewHolder {
        TextView ageTv;
        TextView nameTv;
        ImageView likeIv;
        ImageView nopeIv;
        View rightView;
        ScrollView scrollView;
        ViewGroup contentVg;

        public ViewHolder(View view) {
            ageTv = view.findViewById(R.id.match_card_item_age_tv);
            nameTv = view.findViewById(R.id.match_card_item_name_tv);
            likeIv = view.findViewById(R.id.match_card_item_like_iv);
            nopeIv = view.findViewById(R.id.match_card_item_nope_iv);
            rightView = view.findViewById(R.id.match_card_item_right_view);
            scrollView = view.findViewById(R.id.match_card_item_scroll_view);
            contentVg = view.findViewById(R.id.match_card_item_content_layout);
        }

        public TextView getNameTv() {
            return nameTv;
        }

        public TextView getAgeTv() {
            return ageTv;
        }

        public ViewGroup getContentVg() {
            return contentVg;
        }


    }

    /**
     * One summary row: the icon resource to tint and the joined text. The outer class reads the
     * private fields directly.
     */
    static class ExtraTypeInfo {
        private int iconResId;
        private String extraType;

        public ExtraTypeInfo(int iconResId, String extraType) {
            this.iconResId = iconResId;
            this.extraType = extraType;
        }
    }

    /**
     * Attaches its own UserPresenter to itself in the constructor, so the report result returns
     * through findDataCallBack. Success needs both isSuccess and code 200. It then puts the
     * returned object's text into the shared static MainTabType.Card, posts it on the event bus,
     * removes the conversation and shows a success toast. Any other result shows the
     * request-failed toast.
     */
    public class MyUserReportListener implements ReportDialog.UserReportListener, IBaseView {
        private UserPresenter mPresenter = new UserPresenter();
        private FragmentActivity mActivity;
        private String userId;

        public MyUserReportListener(FragmentActivity activity, String userId) {
            this.mActivity = activity;
            this.mPresenter.attach(this);
            this.userId = userId;
        }

        @Override
        public FragmentActivity getMyActivity() {
            return mActivity;
        }

        @Override
        public void findDataCallBack(Result result, Object obj) {
            if (!result.isSuccess() || result.getCode() != 200) {
                UIHelper.showToast(result, R.string.network_request_failed);
                return;
            }
            MainTabType mainTabType = MainTabType.Card;
            // MainTabType.Card is read through a static field, so the value set here is seen by
            // any other code that reads MainTabType.Card.
            mainTabType.setValue(obj.toString());
            EventBusManager.Instance().post(mainTabType);
            Tools.removeConversation(obj.toString());
            UIHelper.showToast(R.string.lab_success);
        }

        @Override
        public void userReportClick(DialogFragment dialog, String content) {
            // The dialog is closed before the request starts, so the result appears only as a
            // toast.
            dialog.dismissAllowingStateLoss();
            mPresenter.reportUser(userId, content, true);
        }

    }

    /**
     * Works like MyUserReportListener, but for the block dialog. Button 1 closes the dialog and
     * calls blockUser for the stored id; button 2 only closes it. A successful result posts the
     * same MainTabType.Card event and removes the conversation.
     */
    public class MyUserRelatedListener implements UserRelatedDialog.UserRelatedListener, IBaseView {
        private UserPresenter mPresenter = new UserPresenter();
        private FragmentActivity mActivity;
        private String userId;

        public MyUserRelatedListener(FragmentActivity activity, String userId) {
            this.mActivity = activity;
            this.mPresenter.attach(this);
            this.userId = userId;
        }

        @Override
        public FragmentActivity getMyActivity() {
            return mActivity;
        }

        @Override
        public void findDataCallBack(Result result, Object obj) {
            if (!result.isSuccess() || result.getCode() != 200) {
                UIHelper.showToast(result, R.string.network_request_failed);
                return;
            }

            MainTabType mainTabType = MainTabType.Card;
            mainTabType.setValue(obj.toString());
            EventBusManager.Instance().post(mainTabType);
            Tools.removeConversation(obj.toString());
            UIHelper.showToast(R.string.lab_success);
        }

        @Override
        public void operateBt1Click(DialogFragment dialog) {
            dialog.dismissAllowingStateLoss();
            // The outcome arrives in findDataCallBack through the presenter attached in the
            // constructor.
            mPresenter.blockUser(userId, true);
        }

        @Override
        public void operateBt2Click(DialogFragment dialog) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Holds the pair drawn last on each map: index 0 is the shown user and index 1 is the current
     * user.
     */
    private Map<GoogleMap, Marker[]> markers = new WeakHashMap<>();
}
