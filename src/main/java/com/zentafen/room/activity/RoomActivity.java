/*
 * Shows a paged list of a channel's users and starts calls to them. The refresh view calls
 * onRefresh or onLoadMore with a page and a limit, and each posts the channel and the paging to
 * the room-users URL. findDataCallBack then hands the parsed page back to the view. A pending call
 * waits in callUser until it starts: requestCallPermission starts it at once when the permissions
 * are held, else onRequestPermissionsResult starts it after a full grant. Subclasses supply the
 * row adapter and decide when requestPermission asks.
 */
package com.zentafen.room.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.PageDates;
import com.zentafen.library.entity.Result;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.GeneralRefreshView;

/**
 * A room: the users of a channel ("channelId", "channelType") from "room/users", each of whom can
 * be called. A call needs the camera, the microphone and the storage: with them it opens
 * LocalCallActivity, else it waits for the permission asked for.
 */
public abstract class RoomActivity extends BaseActivity implements RequestManager.ResultCallback, GeneralRefreshView.LoadingListener {
    /**
     * All three must be held, or all granted in one result, before a call opens.
     */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected GeneralRefreshView refreshView;
    private String channelId;
    private int channelType;
    /**
     * The user waiting for a call; set by requestCallPermission and cleared once the call screen
     * is opened.
     */
    private BaseUserInfo callUser;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.room_activity);
        channelId = getIntent().getStringExtra("channelId");
        // A missing channelType extra reads as 0.
        channelType = getIntent().getIntExtra("channelType", 0);
        return true;
    }

    @Override
    protected void initViews() {
        refreshView = findViewById(R.id.room_activity_refresh_view);
        // The adapter and listener are set before loadData asks for the first page.
        refreshView.setBaseAdapter(getRoomUserAdapter(this, channelId, channelType));
        refreshView.setLoadingListener(this);
        refreshView.initAppRecyclerView();
        refreshView.loadData();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }

    @Override
    public void onRefresh(int page, int limit) {
        JsonObject body = new JsonObject();
        body.addProperty("channelId", channelId);
        body.addProperty("channelType", channelType);
        body.addProperty("page", page);
        body.addProperty("limit", limit);
        // The URL constant doubles as the request's tag; this activity is both the context and the
        // callback.
        new RequestManager(Constants.ROOM_USERS_URL, this, this)
                .postAsync(Tools.getCompleteUrl(Constants.ROOM_USERS_URL), body.toString());
    }

    @Override
    public void onLoadMore(int page, int limit) {
        // Loading more sends the same request, differing only in the page the view passes.
        onRefresh(page, limit);
    }

    @Override
    public void findDataCallBack(Result result) {
        // The view is told the load ended on every answer, failed or not, before any data is
        // handled.
        refreshView.refreshComplete(result);
        if (result.isSuccess() && result.getCode() == 200) {
            refreshView.setRecyclerData(new Gson().<PageDates<BaseUserInfo>>fromJson(result.getData(),
                    new TypeToken<PageDates<BaseUserInfo>>() {}.getType()), true);
        } else {
            // Any answer that is not a success with code 200 shows a toast and adds no rows.
            UIHelper.showToast(result, R.string.room_failed);
        }
    }

    protected abstract GeneralRecyclerAdapter getRoomUserAdapter(Context context, String channelId, int channelType);

    /**
     * Calls the user now when the call's permissions are held; else the call waits for them.
     */
    public void requestCallPermission(Object userInfo) {
        callUser = (BaseUserInfo) userInfo;
        // Without the permissions nothing is asked here; callUser stays set, so a later full grant
        // through onRequestPermissionsResult starts this call.
        if (UIHelper.isHasPermission(this, CALL_PERMISSIONS)) startCall();
    }

    protected void requestPermission(int requestCode) {
        // Asks for all three permissions at once, under the request code the caller passes.
        ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission drops the whole result, and callUser keeps waiting.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) return;
        }
        // An empty result, as when the request is interrupted, starts nothing.
        if (grantResults.length > 0) startCall();
    }

    private void startCall() {
        // With no user waiting, a grant opens nothing.
        if (callUser == null) return;
        ARouter.getInstance().build("/app/LocalCallActivity").withParcelable("userInfo", callUser).navigation(this);
        // Cleared so that a later grant does not open a second call to the same user.
        callUser = null;
    }
}
