/*
 * Application subclass that plugs this app's pieces into the shared App base. On start it builds
 * the user manager and the Agora engine singleton, and it hands the base this app's Rong message
 * item provider and receive listener when asked. exitAppStartSplash ends a session by opening the
 * splash route, logging out of Rong, clearing stored user info and deleting the Firebase push
 * token. It then posts an ActivityFinish event carrying the splash activity's name.
 */
package com.galvolix.curvy.application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvolix.curvy.activity.SplashActivity;
import com.galvolix.curvy.listener.OnReceiveMessageWrapperListener;
import com.galvolix.curvy.manager.PluserUserManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zentafen.interact.manager.AgoraEngineManager;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.ActivityFinish;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.rong.CustomizeMessageItemProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class PluserApp extends App {
    @Override
    public void onCreate() {
        // The base setup runs first, so the managers below are created after it.
        super.onCreate();
        // The new instance is not stored; only its construction runs here.
        new PluserUserManager();
        AgoraEngineManager.Instance();
    }

    @Override
    public void exitAppStartSplash() {
        super.exitAppStartSplash();
        startSplashActivity();
        RongIM.getInstance().logout();
        AppUserManager.Instance().clearUserInfo();
        FirebaseMessaging.getInstance().deleteToken();

        // The event carries true plus the splash class's simple name; what is done with it is up
        // to the EventBusManager subscribers.
        String simpleName = SplashActivity.class.getSimpleName();
        ActivityFinish activityFinish = new ActivityFinish(true, simpleName);
        EventBusManager.Instance().post(activityFinish);
    }

    @Override
    public CustomizeMessageItemProvider getCustomizeMessageItemProvider() {
        return new com.galvolix.curvy.rong.CustomizeMessageItemProvider();
    }

    @Override
    public RongIMClient.OnReceiveMessageWrapperListener getOnReceiveMessageWrapperListener() {
        return new OnReceiveMessageWrapperListener();
    }

    private void startSplashActivity() {
        // Routes by ARouter path string, so this path must match the route registered for the
        // splash screen.
        ARouter.getInstance().build("/app/SplashActivity3").navigation();
    }
}
