/*
 * Started with a LikeChooseInfo extra, the service posts it as JSON to the like-choose endpoint
 * and stops for that start once the answer comes back, whatever the answer is. A successful answer
 * (code 200) whose "match" is true opens the match screen through a deep link built from the app's
 * process name. A start without the extra stops at once.
 */
package com.zentafen.card.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentafen.library.entity.LikeChooseInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;

/**
 * Sends a like or pass of a card ("likeChooseInfo") to the server. A like the other user had
 * returned is a match ({match, userInfo}): the mutual-match screen opens by its deep link
 * /LikeEachOther/params?dataJson=<the other user>.
 */
public class LikeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent and a missing extra are handled alike, so either one ends only this start.
        LikeChooseInfo likeChooseInfo = intent == null ? null : intent.getParcelableExtra("likeChooseInfo");
        if (likeChooseInfo == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new RequestManager("likeChoose", null, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                if (result.isSuccess() && result.getCode() == 200) {
                    JsonObject answer = new Gson().fromJson(result.getData(), JsonObject.class);
                    if (answer.get("match").getAsBoolean()) showMatch(answer.get("userInfo").toString());
                }
                // stopSelf with this start's id stops the service only if no later start came in,
                // so several likes in flight keep it running until the answer to the last one.
                stopSelf(startId);
            }
        }).postAsync(Tools.getCompleteUrl(Constants.LIKE_CHOOSE_URL), new Gson().toJson(likeChooseInfo));
        return START_NOT_STICKY;
    }

    private void showMatch(String userJson) {
        Uri uri = Uri.parse("pluser://" + getApplicationInfo().processName).buildUpon()
                .appendPath("LikeEachOther").appendPath("params")
                .appendQueryParameter("dataJson", userJson).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A Service is not an activity context, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
