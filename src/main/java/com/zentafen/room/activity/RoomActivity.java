package com.zentafen.room.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;

/**
 * A room: the users of a channel, each of whom can be called.
 */
public abstract class RoomActivity extends BaseActivity {

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }

    protected abstract GeneralRecyclerAdapter getRoomUserAdapter(Context context, String channelId, int channelType);

    public void requestCallPermission(Object userInfo) {
    }

    protected void requestPermission(int requestCode) {
    }
}
