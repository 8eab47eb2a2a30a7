/*
 * Receives Firebase push messages and turns their data keys into app actions. An "appPush" key
 * records a statistics event, then one branch of a key chain either opens the carried URL at once
 * while the app is in the foreground or posts a system notification that opens it on tap. Messages
 * keyed "message" go to the Rong push superclass. New device tokens are broadcast on the app event
 * bus and also handed to the superclass. notificationOperate and getIntentNotification are the
 * shared notification path for every branch that does not open the URL right away.
 */
package com.galvolix.curvy.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galvolix.curvy.R;
import com.google.firebase.messaging.RemoteMessage;
import com.zentafen.interact.manager.AgoraEngineManager;
import com.zentafen.library.application.App;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.utils.NotificationUtils;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.event.FcmTokenInfo;

import io.rong.push.platform.google.RongFirebaseMessagingService;

import java.util.Map;

public class FirebaseMessagingService extends RongFirebaseMessagingService {

    @Override public void onMessageReceived(RemoteMessage remoteMessage) {
        if (null != remoteMessage) {
            try {
                Map<String, String> data = remoteMessage.getData();
                // The "appPush" check stands apart from the chain below, so a message with
                // "appPush" and another key records the statistic and still runs that key's
                // branch.
                if (null != data.get("appPush")) {//app推送事件
                    String url = data.get("appPush");
                    if (!StringUtils.isEmpty(url)) {
                        Tools.statisticsEvent(url);
                    }
                }
                // In the chain only the first matching key, in the order written, is acted on; a
                // message with none of these keys does nothing more here.
                if (null != data.get("fakeCall")) {//假呼叫
                    String url = data.get("fakeCall");
                    // fakeCall opens its URL at once only when the app is in the foreground and no
                    // Agora call is in progress; while a call runs, for example, it falls back to
                    // a notification with action 10017.
                    if (Tools.isAppOnForeground(App.mContext) && !AgoraEngineManager.Instance().isCalling()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.mContext.startActivity(intent);
                    } else {
                        RemoteMessage.Notification notification = remoteMessage.getNotification();
                        // Ticker, title and body come from the message's notification payload; any
                        // exception while reading them ends in the catch below.
                        notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10017);
                    }
                } else if (null != data.get("beingLike")) {//被喜欢
                    String url = data.get("beingLike");
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10014);
                } else if (null != data.get("myLike")) {
                    String url = data.get("myLike");
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10015);
                } else if (null != data.get("beingVisitors")) {//被访问（访问我）
                    String url = data.get("beingVisitors");
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10016);
                } else if (null != data.get("likeEachOther")) {// 相互喜欢
                    String url = data.get("likeEachOther");
                    // Unlike fakeCall, this branch checks only foreground state, not an ongoing
                    // call.
                    if (Tools.isAppOnForeground(App.mContext)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.mContext.startActivity(intent);
                    } else {
                        RemoteMessage.Notification notification = remoteMessage.getNotification();
                        notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10017);
                    }
                } else if (null != data.get("beingCall")) {// 被呼叫时
                    String url = data.get("beingCall");
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10018);
                } else if (null != data.get("beingSendGift")) {// 被送礼物时
                    String url = data.get("beingSendGift");
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10019);
                } else if (null != data.get("web")) {// 网页推送时
                    String url = data.get("web");
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10012);
                } else if (null != data.get("flashChatUser")) {// 闪聊用户
                    String url = data.get("flashChatUser");
                    if (Tools.isAppOnForeground(App.mContext)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.mContext.startActivity(intent);
                    } else {
                        RemoteMessage.Notification notification = remoteMessage.getNotification();
                        notificationOperate(url, notification.getTicker(), notification.getTitle(), notification.getBody(), 10017);
                    }
                } else if (null != data.get("message")) {
                    // Only messages keyed "message" reach the Rong superclass handler; every other
                    // key is handled here and not passed up.
                    super.onMessageReceived(remoteMessage);
                }
            } catch (Exception e) {
                // Catching every exception keeps one malformed message from ending the handler
                // with an error; the failure is logged and the message dropped.
                UIHelper.log("推送通知事件失败了:" + e.getMessage());
            }
        }
    }

    /**
     * Builds one notification that opens url on tap, with the default system sound; action is
     * passed on to sendNotification, and several branches share a value, such as 10017 for
     * fakeCall, likeEachOther and flashChatUser.
     */
    private void notificationOperate(String url, String ticker, String title, String body, int action) {
        Uri sound = Settings.System.DEFAULT_NOTIFICATION_URI;
        PendingIntent intentNotification = getIntentNotification(url);
        NotificationUtils notificationUtils =
                new NotificationUtils(App.mContext, "NotificationService", "NotificationChannel", sound);
        notificationUtils.setOngoing(true)
                .setContentIntent(intentNotification)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVibrate(new long[] {0, 500, 1000, 1500})
                .setTicker(ticker)
                .sendNotification(action, title, body, R.mipmap.icon_notification_small);
    }


    private PendingIntent getIntentNotification(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The request code is fixed at 10012 with FLAG_UPDATE_CURRENT, so Android tells pending
        // intents apart by the Intent itself: pushes with the same URL share one PendingIntent,
        // while different URLs get separate ones.
        return PendingIntent.getActivity(App.mContext, 10012, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override public void onNewToken(String deviceToken) {
        // Posting before super lets app listeners get the token through the FcmTokenInfo event as
        // well as the Rong handler.
        EventBusManager.Instance().post(new FcmTokenInfo(deviceToken));
        super.onNewToken(deviceToken);
    }
}
