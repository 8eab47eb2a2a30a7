package com.zentafen.library.rong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.library.R;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.listener.OnReceiveMessageWrapperListener;
import com.zentafen.library.utils.Tools;

import io.rong.imkit.widget.MessageItemProvider;
import io.rong.imlib.model.Message;

/**
 * Shows CustomizeMessage in the chat. Its content is JSON about a user ("user", as BaseUserInfo):
 * a call (type TYPE_CALL_REQUEST), a gift ("gift" with its "name") or a "text". The item shows the
 * user's avatar, over the placeholder of the user's gender (the app gives the gender dictionary
 * pair), the user's nickname and what happened.
 */
public abstract class CustomizeMessageItemProvider extends MessageItemProvider<CustomizeMessage> {

    @Override
    public View newView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.chat_customize_message_item, parent, false);
    }

    @Override
    public void bindView(View view, CustomizeMessage content, Message message) {
        JsonObject json;
        try {
            json = JsonParser.parseString(content.getContent()).getAsJsonObject();
        } catch (RuntimeException e) {
            json = new JsonObject();
        }
        BaseUserInfo user = json.has("user") ? new Gson().fromJson(json.get("user"), BaseUserInfo.class) : new BaseUserInfo();
        ImageView avatarIv = view.findViewById(R.id.chat_customize_avatar_iv);
        RequestOptions options = new RequestOptions()
                .placeholder(Tools.getUserGenderAvatarSvgCircleImg(user.getGender(), getGenderParams()))
                .transform(new CircleCrop());
        Glide.with(App.mContext).load(user.getCropUrl(80)).apply(options).into(avatarIv);
        ((TextView) view.findViewById(R.id.chat_customize_name_tv)).setText(user.getNickName());

        Context context = view.getContext();
        String text;
        if (content.getType() == OnReceiveMessageWrapperListener.TYPE_CALL_REQUEST) {
            text = context.getString(R.string.chat_customize_call);
        } else if (json.has("gift")) {
            text = context.getString(R.string.chat_customize_gift, json.getAsJsonObject("gift").get("name").getAsString());
        } else {
            text = json.has("text") ? json.get("text").getAsString() : content.getContent();
        }
        ((TextView) view.findViewById(R.id.chat_customize_text_tv)).setText(text);
    }

    protected abstract int[] getGenderParams();
}
