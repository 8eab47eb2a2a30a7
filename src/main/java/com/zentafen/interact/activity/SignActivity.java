/*
 * Lists the sign-in days passed in "dayInfoList", one text row each, inside the edit-preferences
 * layout, whose header right view serves as the sign button. A tap posts an empty JSON body to the
 * sign-in URL behind a progress dialog. On success the returned coins and minutes go to
 * AppUserManager and are posted on the event bus. The first unsigned day is then marked signed and
 * the rows are rebuilt.
 */
package com.zentafen.interact.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentafen.interact.entity.SignActivityInfo;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.event.UserCoinsMinutes;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

import java.util.ArrayList;

/**
 * The daily sign-in: the days of "dayInfoList" and their coins. Signing today in marks the next
 * day and brings the user's new coins, which are stored and posted.
 */
public class SignActivity extends BaseActivity {
    private ArrayList<SignActivityInfo.DayInfo> dayInfos;
    private LinearLayout contentLayout;
    private TextView signTv;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_preferences);
        return true;
    }

    @Override
    protected void initViews() {
        // Read in initViews, since showDays and the sign callback both walk this list in its
        // stored order.
        dayInfos = getIntent().getParcelableArrayListExtra("dayInfoList");
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.me_sign_title);
        signTv = findViewById(R.id.header_layout_right_operate_view);
        signTv.setText(R.string.me_sign_in);
        contentLayout = findViewById(R.id.activity_edit_preferences_content_layout);
        showDays();
    }

    private void showDays() {
        // Clears first, so the redraw after signing in replaces the rows instead of appending a
        // second set.
        contentLayout.removeAllViews();
        for (SignActivityInfo.DayInfo dayInfo : dayInfos) {
            TextView dayTv = new TextView(this);
            dayTv.setPadding(24, 24, 24, 24);
            // Signed days use the signed format string; both strings take the day number, then the
            // coins.
            dayTv.setText(getString(dayInfo.isSigned() ? R.string.me_sign_day_signed : R.string.me_sign_day,
                    dayInfo.getDay(), dayInfo.getCoins()));
            contentLayout.addView(dayTv);
        }
    }

    @Override
    protected void initListener() {
        signTv.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        RequestManager requestManager = new RequestManager("signIn", this, result -> {
            // Any result that UIHelper.isOk rejects leaves the days and coins untouched.
            if (!UIHelper.isOk(result)) {
                return;
            }
            UserCoinsMinutes coinsMinutes = new Gson().fromJson(result.getData(), UserCoinsMinutes.class);
            AppUserManager.Instance().refreshMyCoinsMinutes(coinsMinutes);
            EventBusManager.Instance().post(coinsMinutes);
            // The reply carries no day, so the list is advanced here: with days 1 and 2 signed and
            // 3 not, day 3 becomes signed; if every day is already signed, nothing changes.
            for (SignActivityInfo.DayInfo dayInfo : dayInfos) {
                if (!dayInfo.isSigned()) {
                    dayInfo.setSigned(true);
                    break;
                }
            }
            showDays();
            UIHelper.showToast(R.string.lab_success);
        });
        requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.SIGN_IN_URL), "{}");
    }
}
