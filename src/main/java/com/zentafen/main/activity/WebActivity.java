/*
 * Parses a WebInfo from the launching deep link's "webInfoJson" query parameter, puts its title in
 * the header and loads its URL into the WebView. Nothing is clickable, so initListener and
 * onDelayClick are empty.
 */
package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.WebInfo;

/**
 * A web page of the server (the deep link NetWeb, its "webInfoJson").
 */
public class WebActivity extends BaseActivity {

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        return true;
    }

    @Override
    protected void initViews() {
        // Taken from the intent's data URI, so this screen needs a link that carries the
        // parameter, not extras.
        WebInfo webInfo = new Gson().fromJson(getIntent().getData().getQueryParameter("webInfoJson"), WebInfo.class);
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(webInfo.getTitle());
        ((WebView) findViewById(R.id.web_view)).loadUrl(webInfo.getUrl());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View view) {
    }
}
