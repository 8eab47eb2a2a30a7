/*
 * Routed registration screen that builds its list of step fragments from the identity type in the
 * intent's "basicInfo" extra. initViews stores that info before calling the parent, and skips the
 * parent's setup entirely when the extra is absent.
 */
package com.galvolix.curvy.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.entity.DistBasicInfo;
import com.galvolix.curvy.fragment.RegisterAvatarFragment;
import com.galvolix.curvy.fragment.RegisterGenderFragment;
import com.zentafen.sign.fragment.BaseRegisterFragment;
import com.zentafen.sign.fragment.RegisterBirthDayFragment;
import com.zentafen.sign.fragment.RegisterEmailFragment;
import com.zentafen.sign.fragment.RegisterLocationFragment;
import com.zentafen.sign.fragment.RegisterNickFragment;
import com.zentafen.sign.fragment.RegisterPassFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 */
@Route(path = "/app/RegisterActivity")
public class RegisterActivity extends com.zentafen.sign.activity.RegisterActivity {

    /**
     * Copied from DistBasicInfo in initViews. It stays 0 if never set, which leaves out the email
     * and password steps.
     */
    private int identityType;

    @Override
    protected String getSplashSimpleName() {
        return SplashActivity.class.getSimpleName();
    }

    @Override
    public List<BaseRegisterFragment> getRegisterFragment() {
        List<BaseRegisterFragment> fragments = new ArrayList<>();
        // Type 1 gets seven steps, starting with email and password; any other type gets the five
        // from nickname to avatar.
        if (identityType == 1) {
            fragments.add(new RegisterEmailFragment());
            fragments.add(new RegisterPassFragment());
        }
        fragments.add(new RegisterNickFragment());
        fragments.add(new RegisterBirthDayFragment());
        fragments.add(new RegisterGenderFragment());
        fragments.add(new RegisterLocationFragment());
        fragments.add(new RegisterAvatarFragment());
        return fragments;
    }

    @Override
    protected void initViews() {
        DistBasicInfo distBasicInfo = super.getIntent().getParcelableExtra("basicInfo");
        if (distBasicInfo != null) {
            identityType = distBasicInfo.getIdentityType();
            basicInfo = distBasicInfo;
            // Both fields are set before super.initViews, so getRegisterFragment sees the right
            // identityType if it runs during the parent's setup.
            super.initViews();
        }
    }

    @Override
    public String getRoutePath() {
        // Route path handed to the parent, pointing at the welcome screen.
        return "/app/WelcomeActivity";
    }
}
