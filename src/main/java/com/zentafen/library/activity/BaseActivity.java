package com.zentafen.library.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.R;
import com.zentafen.library.entity.ActivityFinish;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.manager.EventBusManager;

/**
 * The screens' base: onMyCreate sets the content and says whether to build it; then initViews
 * and initListener run, and the header's back button (header_layout_back_ib) shows as
 * isShowBackBut says and calls onBackListener, or finishes. Screens close on ActivityFinish.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected FragmentActivity mActivity;
    protected boolean isShowBackBut = true;
    protected OnBackListener onBackListener;

    public interface OnBackListener {
        void backOperate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        EventBusManager.Instance().register(this);
        if (onMyCreate(savedInstanceState)) {
            initViews();
            initListener();
            initBackButton();
        }
    }

    private void initBackButton() {
        View backView = findViewById(R.id.header_layout_back_ib);
        if (backView == null) return;
        backView.setVisibility(isShowBackBut ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onBackListener != null) onBackListener.backOperate();
                else finish();
            }
        });
    }

    /**
     * Sets the content; false leaves the screen unbuilt.
     */
    protected abstract boolean onMyCreate(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void onDelayClick(View view);

    /**
     * Colours the status bar like the header.
     */
    protected void setSystemBarTint() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lib_theme));
    }

    public void onEventMainThread(ActivityFinish activityFinish) {
        boolean named = getClass().getSimpleName().equals(activityFinish.getSimpleName());
        if (activityFinish.isFinishAll() != named) finish();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.Instance().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the clicks of the screen's views to onDelayClick, once per half second.
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            onDelayClick(v);
        }
    }
}
