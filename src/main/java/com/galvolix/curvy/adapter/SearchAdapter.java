/*
 * Turns a list of SearchInfo items into search rows. Each row's views are looked up once in the
 * ViewHolder. Each bind loads the round avatar through Glide, behind a gender placeholder, and
 * fills in the name with a VIP badge, an "age, gender · place" line and an online label. It also
 * sets a tap handler that opens the user's detail screen through a custom-scheme URI. Items are
 * read through the base adapter's getItemObj, and activities are started from its mContext.
 */
package com.galvolix.curvy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.SearchInfo;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.application.App;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.search.entity.SearchTabType;

import java.util.Locale;

/**
 * The rows of a search list (avatar, name, age, gender and place, online state); a tap opens the
 * user's card.
 */
public class SearchAdapter extends GeneralRecyclerAdapter<SearchInfo, SearchAdapter.ViewHolder> {
    /**
     * The gender dictionary's id and type pair. It is passed to both the placeholder lookup and
     * the gender-name lookup, so the avatar and the text read the same gender dictionary.
     */
    private static final int[] GENDER_PARAMS = {PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};

    public SearchAdapter(Context context, SearchTabType searchTabType) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout's root params are applied.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SearchInfo userInfo = super.getItemObj(position);
        int gender = userInfo.getGender();
        // The gender placeholder shows until the photo arrives. The crops run in the order given,
        // the circle first and then the center crop.
        RequestOptions options = new RequestOptions()
                .placeholder(Tools.getUserGenderAvatarSvgCircleImg(gender, GENDER_PARAMS))
                .transform(new CircleCrop(), new CenterCrop());
        // Glide is bound to the application context, not the activity, so the request's lifecycle
        // follows the app.
        Glide.with(App.mContext).load(userInfo.getCropUrl(80)).apply(options).into(holder.avatarIv);
        holder.nameTv.setText(userInfo.getNickName());
        // The icon sits at the end (right) position. Passing 0 clears it, which a recycled row
        // needs so it doesn't keep a previous VIP badge.
        holder.nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, userInfo.isVipFlag() ? R.mipmap.icon_vip_small : 0, 0);
        // A user of state 1 shows the place of the one looking, as the contacts rows do.
        String place = userInfo.getState() == 1 ? Tools.getVestSerialAddress()
                : UIHelper.getLocationSerialStr(userInfo.getCountryName(), userInfo.getStateName(), userInfo.getCityName());
        // The line reads "age, gender · place"; an age of 27 with gender text "Female" gives "27,
        // Female · " followed by the place.
        holder.agePlaceTv.setText(Tools.getAgeByBirth(userInfo.getBirthday()) + ", "
                + Tools.getGenderName(gender, GENDER_PARAMS) + " · " + place);
        // An online status of 1 wins over the recently-active flag. With neither, the id is 0, and
        // 0 maps to empty text so a recycled row drops its old label.
        int onlineResId = userInfo.getOnlineStatus() == 1 ? R.string.search_online
                : userInfo.isRecentlyActiveFlag() ? R.string.search_recently_active : 0;
        holder.onlineTv.setText(onlineResId == 0 ? "" : mContext.getString(onlineResId));
        // Each bind replaces the row's listener, so a tap always uses the item bound last.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A deleted user has no card to open.
                if (Tools.isNotFindUserDetail(userInfo.getState())) return;
                Uri uri = Uri.parse("pluser://" + mContext.getApplicationInfo().processName).buildUpon()
                        .appendPath("UserDetail")
                        .appendPath("params".toLowerCase(Locale.US))
                        .appendQueryParameter("nickName", userInfo.getNickName())
                        .appendQueryParameter("userId", userInfo.getUserId()).build();
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    /**
     * Caches the row's four views so findViewById runs once per inflated row, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarIv;
        final TextView nameTv;
        final TextView agePlaceTv;
        final TextView onlineTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.search_item_avatar_iv);
            nameTv = itemView.findViewById(R.id.search_item_name_tv);
            agePlaceTv = itemView.findViewById(R.id.search_item_age_place_tv);
            onlineTv = itemView.findViewById(R.id.search_item_online_tv);
        }
    }
}
