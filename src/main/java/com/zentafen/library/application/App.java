package com.zentafen.library.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.FirebaseApp;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.rong.CustomizeMessageItemProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The app's base: sets up the routes, the event bus, push (Firebase) and the IM with the app's message provider
 * and listener, and knows whether a screen of the app is in the foreground.
 */
public abstract class App extends Application {
    public static Context mContext;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        ARouter.init(this);
        EventBusManager.init();
        FirebaseApp.initializeApp(this);
        RongIM.init(this);
        RongIM.registerMessageTemplate(getCustomizeMessageItemProvider());
        RongIM.setOnReceiveMessageListener(getOnReceiveMessageWrapperListener());
    }

    /**
     * The user now signed in, also as the IM's current user.
     */
    public void setCurrentUserInfo(BasicInfo userInfo) {
        RongIM.getInstance().connect(userInfo.getUserId());
    }

    /**
     * Ends the session: the app's notifications go; the app starts its splash screen.
     */
    public void exitAppStartSplash() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    public abstract CustomizeMessageItemProvider getCustomizeMessageItemProvider();

    public abstract RongIMClient.OnReceiveMessageWrapperListener getOnReceiveMessageWrapperListener();

    private class ForegroundCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
