/*
 * Binds the users of a room to rows showing avatar, nickname with age, and a call button. The call
 * button hands its user to the hosting RoomActivity, which asks for call permission.
 */
package com.galvolix.curvy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvolix.curvy.R;
import com.galvolix.curvy.activity.RoomActivity;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.utils.Tools;

/**
 * The users of a room's channel; each row's call button calls the user through the room.
 */
public class RoomUserAdapter extends GeneralRecyclerAdapter<BaseUserInfo, RecyclerView.ViewHolder> {

    public RoomUserAdapter(Context context, String channelId, int channelType) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the adapter's context, which must be the room screen because of
        // the call button.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.room_user_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseUserInfo userInfo = getItemObj(position);
        View view = holder.itemView;
        // The gender-based avatar doubles as placeholder and error image, so a failed load still
        // shows it.
        int avatar = Tools.getUserGenderAvatarSvgCircleImg(userInfo.getGender(),
                PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType());
        Glide.with(mContext).load(userInfo.getCropUrl(120)).apply(new RequestOptions().placeholder(avatar).error(avatar))
                .into((ImageView) view.findViewById(R.id.room_user_item_avatar_iv));
        ((TextView) view.findViewById(R.id.room_user_item_nick_tv)).setText(mContext.getString(R.string.room_user_name,
                userInfo.getNickName(), Tools.getAgeByBirth(userInfo.getBirthday())));
        // The cast requires the adapter to be created with a RoomActivity as its context; any
        // other context throws on tap.
        view.findViewById(R.id.room_user_item_call_bt).setOnClickListener(v -> ((RoomActivity) mContext).requestCallPermission(userInfo));
    }
}
