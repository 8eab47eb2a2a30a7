package com.zentafen.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.Result;
import com.zentafen.library.event.MainNotifyInfo;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.main.event.FcmTokenInfo;
import com.zentafen.main.view.MainTabView;

import java.util.List;

/**
 * The main screen: the app's tab fragments in a pager, one tab icon each, and their counts; a new
 * push token goes to the server. Opened by a call notification ("dataJson"), it opens the
 * incoming call unless a call runs.
 */
public abstract class MainActivity extends BaseActivity {
    protected MainTabView tabView;
    protected FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        return true;
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.main_view_pager);
        tabView = findViewById(R.id.main_tab_view);
        final List<Fragment> fragments = getTabFragments(getIntent().getIntExtra("childTab", 0));
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // Every tab keeps its view, so an answer that comes while its tab is away still finds it.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabView.setTabIcons(getTabIconResIds(), new MainTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
        checkFireBaseToken();
        String dataJson = getIntent().getStringExtra("dataJson");
        if (!StringUtils.isEmpty(dataJson) && !isVideoCall()) {
            ARouter.getInstance().build("/app/RemoteCallActivity").withString("dataJson", dataJson).navigation(this);
        }
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabView.setSelectedTabPosition(position);
            }
        });
    }

    @Override
    protected void onDelayClick(View view) {
    }

    /**
     * A token that differs from the stored one is sent to the server, and stored once it took it.
     */
    public void onEventMainThread(FcmTokenInfo fcmTokenInfo) {
        final String token = fcmTokenInfo.getToken();
        if (StringUtils.isEmpty(token) || token.equals(AppUserManager.Instance().getPushToken())
                || AppUserManager.Instance().getUserInfo() == null) return;
        new RequestManager("updatePushToken", this, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                if (result.isSuccess() && result.getCode() == 200) AppUserManager.Instance().refreshFcmToken(token);
            }
        }).postAsync(Tools.getCompleteUrl(Constants.UPDATE_PUSH_TOKEN_URL), RequestManager.param(token));
    }

    /**
     * A count for a tab, such as new contacts; 0 clears it.
     */
    public void onEventMainThread(MainNotifyInfo notifyInfo) {
        if (notifyInfo.getTabType() != MainTabType.All) {
            tabView.setBadge(notifyInfo.getTabType().ordinal() - 1, notifyInfo.getCount());
        }
    }

    protected abstract void checkFireBaseToken();

    protected abstract int[] getTabIconResIds();

    protected abstract List<Fragment> getTabFragments(int childTab);

    protected abstract boolean isVideoCall();

    protected abstract Class getObjectUserClass();
}
