/*
 * Wraps one NotificationCompat builder tied to a channel and sound; the set methods return this so
 * calls chain, and sendNotification adds the icon, title and body and posts it under an id. The
 * builder is kept, so values set for one send carry over to the next, and sending again with the
 * same id replaces the shown notification.
 */
package com.zentafen.library.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Builds and posts one notification on its own channel, with the given sound.
 */
public class NotificationUtils {
    private final Context context;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public NotificationUtils(Context context, String channelId, String channelName, Uri sound) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8; there the channel's importance and sound decide, on older
        // versions the builder's sound and priority do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            // Creating a channel whose id already exists leaves its sound unchanged.
            manager.createNotificationChannel(channel);
        }
        // Auto-cancel removes the notification when it is tapped.
        builder = new NotificationCompat.Builder(context, channelId).setSound(sound).setAutoCancel(true);
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public NotificationUtils setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public NotificationUtils setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotificationUtils setContent(RemoteViews views) {
        builder.setContent(views);
        return this;
    }

    public NotificationUtils setVibrate(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public void sendNotification(int id, String title, String body, int smallIcon) {
        builder.setSmallIcon(smallIcon);
        // A null title or body keeps whatever an earlier send on this builder set.
        if (title != null) builder.setContentTitle(title);
        if (body != null) builder.setContentText(body);
        manager.notify(id, builder.build());
    }
}
