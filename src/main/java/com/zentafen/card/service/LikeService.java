package com.zentafen.card.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sends a like or pass of a card ("likeChooseInfo") to the server.
 */
public class LikeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
