/*
 * Handles an incoming call request by reporting a call status and then either posting a ringing
 * notification or opening the call screen. callRequest does nothing while AgoraEngineManager says
 * a call is already running. On Android 10 and later with the app in the background, it reports
 * one status, builds a custom notification view and a tap intent from the same JSON content, and
 * posts an ongoing notification with a ringtone. Otherwise it reports a different status and
 * routes straight to the remote call screen. Each helper parses the JSON on its own.
 */
package com.galvolix.curvy.listener;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galvolix.curvy.R;
import com.google.gson.Gson;
import com.zentafen.interact.entity.CallStatusInfo;
import com.zentafen.interact.entity.ChannelInfo;
import com.zentafen.interact.entity.VideoCallInfo;
import com.zentafen.interact.manager.AgoraEngineManager;
import com.zentafen.interact.utils.AsyncCallReport;
import com.zentafen.library.application.App;
import com.zentafen.library.utils.NotificationUtils;
import com.zentafen.library.utils.Tools;

public class OnReceiveMessageWrapperListener extends com.zentafen.library.listener.OnReceiveMessageWrapperListener {
    /**
     * 通话请求
     */
    @Override
    protected void callRequest(String content){
        if(!AgoraEngineManager.Instance().isCalling()){
            // Android 10 (Q) restricts starting activities from the background, so in that case
            // the call is shown as a notification instead of opening the screen.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q&&!Tools.isAppOnForeground(App.mContext)){
                int status=21;
                // The status is reported before the notification is built, and the same content
                // JSON is parsed again inside the report.
                callStatusReport(content,status);

                String packName = App.mContext.getPackageName();
                RemoteViews contentView =  getRemoteViews(content,packName);
                PendingIntent intent = getIntentNotification(content);
                // ringtone raw resource of the incoming call notification
                Uri musicUri = Uri.parse("android.resource://"+packName+"/"+R.raw.ringtone);

                // Tapping the notification fires the PendingIntent from getIntentNotification,
                // which opens the main screen with the call JSON rather than the call screen
                // itself.
                new NotificationUtils(App.mContext,"VideoCallService","VideoCallChannel",musicUri)
                        .setOngoing(true)
                        .setContentIntent(intent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContent(contentView)
                        .sendNotification(10013, null, null, R.mipmap.icon_notification_small);
            }else{
                int status=20;
                callStatusReport(content,status);

                // The raw JSON goes to the call screen under the key dataJson, so that screen
                // reads the call details itself.
                ARouter.getInstance().build("/app/RemoteCallActivity")
                        .withString("dataJson",content)
                        .navigation();
            }
        }
    }

    /**
     * Uses the free-answer layout when the item's answer-free flag is set and the standard layout
     * otherwise, then fills in a gender-based default avatar and the caller's nickname. The
     * content must carry both item and user, because both are read without null checks.
     */
    private RemoteViews getRemoteViews(String content,String packName){
        Gson gson = new Gson();
        VideoCallInfo videoCallInfo = gson.fromJson(content, VideoCallInfo.class);
        int layoutId=R.layout.video_call_notification;
        if(videoCallInfo.getItem().isAnswerFreeFlag()){
            layoutId=R.layout.video_call_notification_free;
        }
        int avatarDrawable = super.avatarDefaultResId(videoCallInfo.getUser().getGender());
        RemoteViews contentView = new RemoteViews(packName, layoutId);
        contentView.setImageViewResource(R.id.video_call_notification_avatar_iv, avatarDrawable);
        contentView.setTextViewText(R.id.video_call_notification_nick_tv, videoCallInfo.getUser().getNickName());
        return contentView;
    }

    private PendingIntent getIntentNotification(String content){
        Postcard postcard = ARouter.getInstance().build("/app/MainActivity");
        // completion resolves the route so getDestination returns a concrete Activity class,
        // because a PendingIntent needs a real Intent and cannot use ARouter navigation.
        LogisticsCenter.completion(postcard);
        Class<?> pClass = postcard.getDestination();

        Intent pushIntent=new Intent(App.mContext, pClass);
        pushIntent.putExtra("notifyTime",System.currentTimeMillis());
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pushIntent.putExtra("dataJson",content);
        // With the fixed request code 10012 and FLAG_UPDATE_CURRENT, each new call reuses the same
        // PendingIntent and overwrites its extras with the latest content and notifyTime.
        return PendingIntent.getActivity(App.mContext, 10012, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 上报
     */
    private void callStatusReport(String content,int status){
        // Builds a CallStatusInfo from the channel id, the given event status and an app code,
        // then hands it to AsyncCallReport.execute.
        Gson gson = new Gson();
        VideoCallInfo videoCallInfo = gson.fromJson(content, VideoCallInfo.class);
        ChannelInfo channelInfo = videoCallInfo.getItem();

        // The app code starts as the one looked up for pluser and is replaced by the channel's
        // user app code whenever that value is non-null.
        int appCode = Tools.getAppCode("pluser");
        if(channelInfo.getUserAppCode()!=null){
            appCode=channelInfo.getUserAppCode();
        }
        CallStatusInfo callStatusInfo = new CallStatusInfo();
        callStatusInfo.setChannelId(channelInfo.getChannelId());
        callStatusInfo.setAppCode(appCode);
        callStatusInfo.setEvent(status);

        new AsyncCallReport().execute(callStatusInfo);
    }

}
