/*
 * Reads the other user from the deep link's "dataJson" query parameter, takes the signed-in user
 * from AppUserManager, and shows both the same way through showUser: a name and a round avatar.
 * The chat button opens the chat with the other user's cached IM user, and both buttons then close
 * the screen. Subclasses supply getGenderParams, which picks the placeholder avatar for each
 * user's gender.
 */
package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.ObjectUserInfo;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * Both users of a mutual like: the signed-in user and the one of the deep link's "dataJson", with
 * a button to chat and one to go on looking.
 */
public abstract class MutualMatchActivity extends BaseActivity {
    /**
     * Set in initViews and read again in onDelayClick for the chat; protected so subclasses can
     * use it.
     */
    protected ObjectUserInfo objectUserInfo;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mutual_match);
        return true;
    }

    @Override
    protected void initViews() {
        objectUserInfo = new Gson().fromJson(getIntent().getData().getQueryParameter("dataJson"), ObjectUserInfo.class);
        BaseUserInfo me = AppUserManager.Instance().getBaseUserInfo();
        ((TextView) findViewById(R.id.activity_mutual_match_content_tv))
                .setText(UIHelper.getString(R.string.visit_match_content, objectUserInfo.getNickName()));
        // Both users go through the same helper, so they look alike apart from their data.
        showUser(me, R.id.activity_mutual_match_my_iv, R.id.activity_mutual_match_my_tv);
        showUser(objectUserInfo, R.id.activity_mutual_match_other_iv, R.id.activity_mutual_match_other_tv);
    }

    /**
     * The gender placeholder shows while Glide loads the 150 crop of the avatar, and both are cut
     * to a circle.
     */
    private void showUser(BaseUserInfo user, int avatarId, int nameId) {
        ((TextView) findViewById(nameId)).setText(user.getNickName());
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(Tools.getUserGenderAvatarSvgCircleImg(user.getGender(), getGenderParams()));
        Glide.with(this).load(user.getCropUrl(150)).apply(options).into((ImageView) findViewById(avatarId));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_mutual_match_chat_bt).setOnClickListener(new ClickListener());
        findViewById(R.id.activity_mutual_match_close_bt).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view.getId() == R.id.activity_mutual_match_chat_bt) {
            UIHelper.startChatActivity(Tools.getCacheRongUser(objectUserInfo));
        }
        // Reached for either button, so the chat button also leaves this screen.
        finish();
    }

    protected abstract int[] getGenderParams();
}
