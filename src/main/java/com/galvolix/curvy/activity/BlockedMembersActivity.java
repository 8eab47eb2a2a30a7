/*
 * Shows the users the current user has blocked and lets them unblock each one. On start it posts
 * an empty JSON object to the block-list URL and builds one inflated row per returned user. A
 * row's button posts that user's id to the unblock URL and removes only that row once the server
 * reports success.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolix.curvy.R;
import com.galvolix.curvy.entity.AppUserInfo;
import com.google.gson.Gson;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.Result;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * The users the user blocked, each with unblock.
 */
public class BlockedMembersActivity extends BaseActivity {
    /**
     * Parent of the inflated rows. It is filled once, when the block list arrives.
     */
    private LinearLayout contentLayout;
    private TextView headlineTv;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list);
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.acc_blocked_members);
        headlineTv = findViewById(R.id.list_headline_tv);
        contentLayout = findViewById(R.id.list_content_layout);
        // Sent from initViews, so the request starts only after the views exist. The reply is
        // handed to showMembers.
        new RequestManager("blockList", this, this::showMembers).postAsync(Tools.getCompleteUrl(Constants.BLOCK_LIST_URL), "{}");
    }

    private void showMembers(Result result) {
        // On a failed reply nothing is drawn, and the headline keeps whatever the layout gave it.
        if (!UIHelper.isOk(result)) {
            return;
        }
        AppUserInfo[] users = new Gson().fromJson(result.getData(), AppUserInfo[].class);
        // The empty-list text is shown only when the server returns zero users. Otherwise the
        // headline is set to null, which clears it above the rows.
        headlineTv.setText(users.length == 0 ? getString(R.string.acc_no_blocked) : null);
        for (AppUserInfo user : users) {
            // Inflated with attachToRoot false so the row gets the list's layout params but is
            // added only once, by addView below.
            View row = LayoutInflater.from(this).inflate(R.layout.list_row_item, contentLayout, false);
            ((TextView) row.findViewById(R.id.list_row_text_tv)).setText(user.getNickName());
            Button unblockBt = row.findViewById(R.id.list_row_operate_bt);
            unblockBt.setText(R.string.acc_unblock);
            // Each listener captures its own row and user. Tapping unblock on the second row sends
            // only that user's id and removes only that row.
            unblockBt.setOnClickListener(v -> new RequestManager("unblock", this, answer -> {
                if (UIHelper.isOk(answer)) contentLayout.removeView(row);
            }).postAsync(Tools.getCompleteUrl(Constants.UNBLOCK_USER_URL), RequestManager.param(user.getUserId())));
            contentLayout.addView(row);
        }
    }

    /**
     * Nothing to wire here: the only buttons are the per-row ones, which showMembers sets up.
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }
}
