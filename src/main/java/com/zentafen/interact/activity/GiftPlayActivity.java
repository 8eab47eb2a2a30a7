package com.zentafen.interact.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;

import java.io.File;

/**
 * Plays the cached gift animation cacheDir/svga/<"svgaName">.svga. The animation engine is a
 * renderer that is not rebuilt: the gift shows plainly for a moment (a tap closes it sooner); a
 * name with no cached file closes at once.
 */
@Route(path = "/interact/GiftPlayActivity")
public class GiftPlayActivity extends BaseActivity {
    static final long SHOW_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        File file = new File(new File(getCacheDir(), "svga"), getIntent().getStringExtra("svgaName") + ".svga");
        if (!file.exists()) {
            finish();
            return false;
        }
        setContentView(R.layout.activity_gift_play);
        return true;
    }

    @Override
    protected void initViews() {
        handler.postDelayed(this::finish, SHOW_MILLIS);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_gift_play_layout).setOnClickListener(new ClickListener());
    }

    @Override
    protected void onDelayClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
