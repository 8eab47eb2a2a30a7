package io.rong.push.platform.google;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.TextMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Map;

/**
 * Part of the stand-in for the RongCloud push SDK: the Firebase service that takes the IM's own
 * pushes and the device token. An IM push carries a text message for the signed-in user in the
 * data keys "message" (the text) and "fromUserId" (its sender): the message goes to the IM, and a
 * notification of it is shown, whose click goes to the app's PushMessageReceiver.
 */
public class RongFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "rc_notification";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String text = data.get("message");
        String senderId = data.get("fromUserId");
        RongIM im = RongIM.getInstance();
        if (text == null || senderId == null || im.getCurrentUserId() == null) return;
        im.deliver(new Message(senderId, im.getCurrentUserId(), new TextMessage(text), System.currentTimeMillis()));

        Context context = getApplicationContext();
        UserInfo sender = im.getUserInfo(senderId);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null && notification.getTitle() != null ? notification.getTitle()
                : sender != null ? sender.getName() : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        PushNotificationMessage pushMessage = new PushNotificationMessage(senderId, title, text);
        Intent arrived = PushMessageReceiver.broadcast(context, PushMessageReceiver.ACTION_ARRIVED, pushMessage);
        if (arrived == null) return;
        context.sendBroadcast(arrived);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        Intent clicked = PushMessageReceiver.broadcast(context, PushMessageReceiver.ACTION_CLICKED, pushMessage);
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(text)
                .setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, senderId.hashCode(),
                        clicked, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(senderId.hashCode(), builder.build());
    }

    /**
     * The IM's push service keeps the token it sends pushes to.
     */
    @Override
    public void onNewToken(String token) {
        RongIM.getInstance().setPushToken(token);
    }
}
