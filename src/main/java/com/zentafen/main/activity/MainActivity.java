package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zentafen.library.activity.BaseActivity;
import com.zentafen.main.event.FcmTokenInfo;
import com.zentafen.main.view.MainTabView;

import java.util.List;

/**
 * The main screen: the app's tab fragments in a pager, one tab icon each.
 */
public abstract class MainActivity extends BaseActivity {
    protected MainTabView tabView;
    protected FragmentPagerAdapter pagerAdapter;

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

    public void onEventMainThread(FcmTokenInfo fcmTokenInfo) {
    }

    protected abstract void checkFireBaseToken();

    protected abstract int[] getTabIconResIds();

    protected abstract List<Fragment> getTabFragments(int childTab);

    protected abstract boolean isVideoCall();

    protected abstract Class getObjectUserClass();
}
