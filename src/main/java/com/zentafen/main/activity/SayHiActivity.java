package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.event.SayHiInfo;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.TextMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a greeting to the user of the "appUserInfo" extra: the server keeps it, the IM carries it
 * to the user, the screens that show the user hear of it (SayHiInfo), and the chat opens. A user
 * already greeted ("isSayHi") goes straight to the chat. "position" is the row the user was shown
 * at, -1 when none.
 */
public abstract class SayHiActivity extends BaseActivity {
    protected BaseUserInfo appUserInfo;
    protected ImageView typeIv;
    protected TextView ageTv;
    protected int position;
    private EditText contentEt;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_say_hi);
        return true;
    }

    @Override
    protected void initViews() {
        appUserInfo = getIntent().getParcelableExtra("appUserInfo");
        position = getIntent().getIntExtra("position", -1);
        typeIv = findViewById(R.id.activity_say_hi_type_iv);
        ageTv = findViewById(R.id.activity_say_hi_age_tv);
        contentEt = findViewById(R.id.activity_say_hi_content_et);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.visit_say_hi);
        ((TextView) findViewById(R.id.activity_say_hi_name_tv)).setText(appUserInfo.getNickName());
        int gender = appUserInfo.getGender();
        ageTv.setBackgroundResource(Tools.getUserGenderIconBg(gender, getGenderParams()));
        ageTv.setCompoundDrawablesWithIntrinsicBounds(Tools.getUserGenderIcon(gender, getGenderParams()), 0, 0, 0);
        RequestOptions options = new RequestOptions().circleCrop()
                .placeholder(Tools.getUserGenderAvatarSvgCircleImg(gender, getGenderParams()));
        Glide.with(this).load(appUserInfo.getCropUrl(150)).apply(options)
                .into((ImageView) findViewById(R.id.activity_say_hi_avatar_iv));
        if (getIntent().getBooleanExtra("isSayHi", false)) {
            startChatActivity();
            finish();
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_say_hi_send_bt).setOnClickListener(new ClickListener());
    }

    /**
     * The send button: the server judges the greeting (an empty one is refused with its message).
     */
    @Override
    protected void onDelayClick(View view) {
        final String userId = appUserInfo.getUserId();
        final String content = contentEt.getText().toString().trim();
        Map<String, String> body = new HashMap<>();
        body.put("userId", userId);
        body.put("content", content);
        RequestManager requestManager = new RequestManager("sayHi", this, result -> {
            if (UIHelper.isOk(result)) {
                RongIM.getInstance().sendMessage(userId, new TextMessage(content));
                EventBusManager.Instance().post(new SayHiInfo(userId));
                startChatActivity();
                finish();
            }
        });
        requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.SAY_HI_URL), new Gson().toJson(body));
    }

    protected abstract int[] getGenderParams();

    /**
     * Opens the chat with the greeted user.
     */
    protected abstract void startChatActivity();
}
