package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import io.rong.imkit.RongIM;
import io.rong.push.PushType;

/**
 * Part of the stand-in for the RongCloud push SDK: receives the IM's notification broadcasts (a
 * notification shown, a notification clicked) and hands them to the app. A click the app does not
 * handle opens the conversation with the sender.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("senderId"),
                intent.getStringExtra("pushTitle"), intent.getStringExtra("pushContent"));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, PushType.GOOGLE_FCM, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())
                && !onNotificationMessageClicked(context, PushType.GOOGLE_FCM, message)) {
            RongIM.getInstance().startPrivateChat(context, message.getSenderId(), message.getPushTitle());
        }
    }

    /**
     * The broadcast of the action with the message, addressed to the app's receiver of this kind
     * (the one its manifest declares); null when it declares none.
     */
    public static Intent broadcast(Context context, String action, PushNotificationMessage message) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
                if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                    return new Intent(action).setClassName(context, receiver.name)
                            .putExtra("senderId", message.getSenderId())
                            .putExtra("pushTitle", message.getPushTitle())
                            .putExtra("pushContent", message.getPushContent());
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        return null;
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
