/*
 * Binds each mutually liked user to a row with a round avatar and a nickname; tapping the row
 * opens a chat with that user. A placeholder avatar is chosen from the user's gender, using the
 * app's gender dictionary ids.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.FlashUserInfo;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * The users of a mutual like, in a row: avatar and name; a tap opens the chat.
 */
public class MatchesAdapter extends GeneralRecyclerAdapter<FlashUserInfo, RecyclerView.ViewHolder> {

    public MatchesAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Views are
        // looked up again on each bind rather than kept in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_matches_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FlashUserInfo user = getItemObj(position);
        // The placeholder depends on the gender value, looked up with the app's gender dictionary
        // ids.
        int placeholder = Tools.getUserGenderAvatarSvgCircleImg(user.getGender(),
                PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType());
        // Loads the 80 px crop and circle-crops it, so avatars show round.
        Glide.with(mContext).load(user.getCropUrl(80)).apply(new RequestOptions().placeholder(placeholder)
                .transform(new CircleCrop())).into((ImageView) holder.itemView.findViewById(R.id.message_matches_item_avatar_iv));
        ((TextView) holder.itemView.findViewById(R.id.message_matches_item_name_tv)).setText(user.getNickName());
        // A new listener is set on every bind, replacing the old one, so a recycled row opens the
        // user it now shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The chat is opened with the user in the form Tools.getCacheRongUser returns.
                UIHelper.startChatActivity(Tools.getCacheRongUser(user));
            }
        });
    }
}
