package com.zentafen.sign.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.ActivityFinish;
import com.zentafen.library.entity.BaseInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

import io.rong.imlib.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * Log-in with email and password; the server checks them and answers the user and a token.
 */
public abstract class LoginActivity extends BaseActivity {
    private EditText emailEt, passEt;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sign_login);
        return true;
    }

    @Override
    protected void initViews() {
        emailEt = findViewById(R.id.sign_login_email_et);
        passEt = findViewById(R.id.sign_login_pass_et);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.sign_log_in);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.sign_login_submit_bt).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("email", emailEt.getText().toString().trim());
        // The password travels as its MD5, as account deletion sends it.
        map.put("password", MD5.encrypt(passEt.getText().toString()));
        RequestManager requestManager = new RequestManager("login", this, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                if (storeUser(result)) signedIn(LoginActivity.this, "/app/MainActivity", getSplashSimpleName());
            }
        });
        requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.LOGIN_URL), new Gson().toJson(map));
    }

    /**
     * Stores the user and token of a session answer ({token, userInfo}); false, with the server's
     * message, when the server refused.
     */
    static boolean storeUser(Result result) {
        if (!UIHelper.isOk(result)) {
            return false;
        }
        Gson gson = new Gson();
        JsonObject session = gson.fromJson(result.getData(), JsonObject.class);
        BaseInfo userInfo = (BaseInfo) gson.fromJson(session.get("userInfo"), AppUserManager.Instance().getAppClass());
        AppUserManager.Instance().setUserInfo(userInfo, session.get("token").getAsString());
        return true;
    }

    /**
     * Opens the route of a signed-in user and closes the splash screen and the screen itself.
     */
    static void signedIn(BaseActivity activity, String routePath, String splashSimpleName) {
        ARouter.getInstance().build(routePath).navigation(activity);
        EventBusManager.Instance().post(new ActivityFinish(false, splashSimpleName));
        activity.finish();
    }

    /**
     * The simple class name of the app's splash screen, closed once the user is in.
     */
    protected abstract String getSplashSimpleName();
}
