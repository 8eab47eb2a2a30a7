package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.ObjectUserInfo;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * A user the server offers for a quick chat, read from the deep link's "dataJson" into
 * getObjectUserClass(): chat opens the chat with the user, pass closes the screen.
 */
public abstract class FlashChatActivity extends BaseActivity {
    protected ObjectUserInfo objectUserInfo;
    protected ImageView avatarIv;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flash_chat);
        return true;
    }

    @Override
    protected void initViews() {
        String dataJson = getIntent().getData().getQueryParameter("dataJson");
        objectUserInfo = (ObjectUserInfo) new Gson().fromJson(dataJson, getObjectUserClass());
        avatarIv = findViewById(R.id.activity_flash_chat_avatar_iv);
        int age = Tools.getAgeByBirth(objectUserInfo.getBirthday());
        ((TextView) findViewById(R.id.activity_flash_chat_name_tv))
                .setText(age > 0 ? objectUserInfo.getNickName() + ", " + age : objectUserInfo.getNickName());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_flash_chat_chat_bt).setOnClickListener(new ClickListener());
        findViewById(R.id.activity_flash_chat_pass_bt).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view.getId() == R.id.activity_flash_chat_chat_bt) {
            UIHelper.startChatActivity(Tools.getCacheRongUser(objectUserInfo));
        }
        finish();
    }

    /**
     * The class the user of the "dataJson" extra is read into.
     */
    protected abstract Class getObjectUserClass();
}
