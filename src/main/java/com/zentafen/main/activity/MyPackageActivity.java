/*
 * Reuses the edit-preferences layout as a plain list: the save button is hidden and no listeners
 * are set. initViews posts an empty JSON object to the package URL. An OK answer is parsed as an
 * array with one line added per gift, or a single "no gifts" line when the array is empty. Any
 * other answer adds nothing. text() turns a missing or null field into an empty string.
 */
package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

/**
 * The gifts the user received, from the server: each gift's "name" and its sender's "nickName".
 */
public class MyPackageActivity extends BaseActivity {
    private LinearLayout contentLayout;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_edit_preferences);
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.me_package_title);
        // Nothing here is edited, so the header's save button is hidden.
        findViewById(R.id.header_layout_right_operate_view).setVisibility(View.GONE);
        contentLayout = findViewById(R.id.activity_edit_preferences_content_layout);
        new RequestManager("myPackage", this, result -> {
            if (!UIHelper.isOk(result)) return;
            // Every element must be a JSON object, since each one is read with getAsJsonObject.
            JsonElement[] gifts = new Gson().fromJson(result.getData(), JsonElement[].class);
            if (gifts.length == 0) addText(getString(R.string.me_no_gifts));
            for (JsonElement gift : gifts) {
                addText(getString(R.string.me_gift_item, text(gift.getAsJsonObject(), "name"), text(gift.getAsJsonObject(), "nickName")));
            }
        }).postAsync(Tools.getCompleteUrl(Constants.MY_PACKAGE_URL), "{}");
    }

    private static String text(JsonObject gift, String name) {
        // For {"name":"Rose","nickName":null} this gives "Rose" for "name" and "" for "nickName",
        // and "" for a key that is absent.
        return gift.has(name) && !gift.get(name).isJsonNull() ? gift.get(name).getAsString() : "";
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        // Padding is in pixels, not dp.
        textView.setPadding(24, 24, 24, 24);
        textView.setText(text);
        contentLayout.addView(textView);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }
}
