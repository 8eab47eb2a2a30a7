package com.zentafen.interact.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.interact.entity.CallStatusInfo;
import com.zentafen.interact.entity.VideoCallInfo;
import com.zentafen.interact.manager.AgoraEngineManager;
import com.zentafen.interact.utils.AsyncCallReport;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.event.UserCoinsMinutes;
import com.zentafen.library.listener.OnReceiveMessageWrapperListener;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.rong.CustomizeMessage;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

import io.rong.imkit.RongIM;

import java.util.Collections;

/**
 * The call screen of outgoing and incoming calls: the other user, an answer button while an
 * incoming call waits, a gift button and a hang-up button. Without a channel yet, the screen asks
 * the server to open one ("call/start") and sends the request to the other user through the IM. A
 * call runs while its channel is joined in AgoraEngineManager; finishing the screen ends it, or
 * declines an incoming call not answered. The server's refusals open the app's dialogs.
 */
public abstract class CallActivity extends BaseActivity implements RequestManager.ResultCallback {
    /** The server's codes: coins too few for the call, a greeting wanted before it. */
    public static final int CODE_COINS_SHORT = 6200, CODE_SAY_HI = 6201;
    /** Events reported of an incoming call, after the IM listener's 20 and 21. */
    public static final int EVENT_ANSWERED = 22, EVENT_DECLINED = 23;

    protected BaseUserInfo objUserInfo;
    protected String channelId;
    private TextView statusTv;
    private View answerBt;
    private boolean joined;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.interact_call_activity);
        return true;
    }

    /**
     * An incoming call of its VideoCallInfo JSON: the caller and the channel.
     */
    protected void readCall(String dataJson) {
        VideoCallInfo info = new Gson().fromJson(dataJson, VideoCallInfo.class);
        objUserInfo = info.getUser();
        channelId = info.getItem().getChannelId();
    }

    @Override
    protected void initViews() {
        int avatar = Tools.getUserGenderAvatarBigImg(objUserInfo.getGender(), getGenderParams());
        Glide.with(App.mContext).load(objUserInfo.getCropUrl(300))
                .apply(new RequestOptions().placeholder(avatar).error(avatar))
                .into((ImageView) findViewById(R.id.interact_call_avatar_iv));
        ((TextView) findViewById(R.id.interact_call_nick_tv)).setText(objUserInfo.getNickName());
        statusTv = findViewById(R.id.interact_call_status_tv);
        answerBt = findViewById(R.id.interact_call_answer_bt);
        if (channelId == null) {
            answerBt.setVisibility(View.GONE);
            statusTv.setText(R.string.interact_calling);
            post(Constants.CALL_URL, Collections.singletonMap("userId", objUserInfo.getUserId()));
        }
    }

    @Override
    protected void initListener() {
        answerBt.setOnClickListener(new ClickListener());
        findViewById(R.id.interact_call_gift_bt).setOnClickListener(new ClickListener());
        findViewById(R.id.interact_call_hang_up_bt).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        if (view.getId() == R.id.interact_call_answer_bt) {
            post(Constants.CALL_REPORT_URL, status(EVENT_ANSWERED));
        } else if (view.getId() == R.id.interact_call_gift_bt) {
            showGiftsDialog();
        } else {
            finish();
        }
    }

    @Override
    public void findDataCallBack(Result result) {
        boolean ok = result.isSuccess() && result.getCode() == 200;
        if (ok) refreshCoins(JsonParser.parseString(result.getData()).getAsJsonObject().get("coinsMinutes"));
        if (Constants.CALL_END_URL.equals(result.getTag())) return;
        if (ok) {
            JsonObject call = JsonParser.parseString(result.getData()).getAsJsonObject().getAsJsonObject("call");
            if (call != null) {
                channelId = call.getAsJsonObject("item").get("channelId").getAsString();
                RongIM.getInstance().sendMessage(objUserInfo.getUserId(),
                        new CustomizeMessage(OnReceiveMessageWrapperListener.TYPE_CALL_REQUEST, call.toString()));
            }
            if (isFinishing()) {
                // hung up while the server opened the channel
                post(Constants.CALL_END_URL, Collections.singletonMap("channelId", channelId));
                return;
            }
            AgoraEngineManager.Instance().joinChannel(channelId);
            joined = true;
            answerBt.setVisibility(View.GONE);
            statusTv.setText(R.string.interact_in_call);
        } else if (result.getCode() == CODE_COINS_SHORT) {
            showBuyCoinsDialog();
        } else if (result.getCode() == CODE_SAY_HI) {
            sayHiFirst(result.getMessage());
        } else {
            UIHelper.showToast(result, R.string.interact_call_failed);
            finish();
        }
    }

    /**
     * Ends the call that runs, or declines the incoming one not answered.
     */
    @Override
    public void finish() {
        if (!isFinishing()) {
            if (joined) {
                joined = false;
                AgoraEngineManager.Instance().leaveChannel();
                post(Constants.CALL_END_URL, Collections.singletonMap("channelId", channelId));
            } else if (channelId != null) {
                new AsyncCallReport().execute(status(EVENT_DECLINED));
            }
        }
        super.finish();
    }

    private CallStatusInfo status(int event) {
        CallStatusInfo info = new CallStatusInfo();
        info.setChannelId(channelId);
        info.setAppCode(Tools.getAppCode("pluser"));
        info.setEvent(event);
        return info;
    }

    private void post(String url, Object body) {
        new RequestManager(url, this, this).postAsync(Tools.getCompleteUrl(url), new Gson().toJson(body));
    }

    private void showGiftsDialog() {
        Postcard postcard = ARouter.getInstance().build("/app/GiftsDialog");
        LogisticsCenter.completion(postcard);
        try {
            DialogFragment dialog = (DialogFragment) postcard.getDestination().getDeclaredConstructor().newInstance();
            Bundle arguments = new Bundle();
            arguments.putString("targetId", objUserInfo.getUserId());
            dialog.setArguments(arguments);
            dialog.show(getSupportFragmentManager(), "giftsDialog");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signed-in user's coins and minutes as the server now counts them.
     */
    public static void refreshCoins(JsonElement coinsMinutes) {
        if (coinsMinutes == null) return;
        UserCoinsMinutes coins = new Gson().fromJson(coinsMinutes, UserCoinsMinutes.class);
        AppUserManager.Instance().refreshMyCoinsMinutes(coins);
        EventBusManager.Instance().post(coins);
    }

    protected abstract int[] getGenderParams();

    protected abstract void showBuyCoinsDialog();

    /**
     * The other user wants a greeting before a call; title is the server's word for it.
     */
    protected abstract void sayHiFirst(String title);
}
