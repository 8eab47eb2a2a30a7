/*
 * Hooks the register step of the shared splash flow, so that a third-party sign-in opens this
 * app's registration screen with the identity type, open id and nickname.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galvolix.curvy.entity.DistBasicInfo;
import com.zentafen.sign.activity.splash.SplashActivity3;

@Route(path = "/app/SplashActivity3")
public class SplashActivity extends SplashActivity3 {


    @Override
    protected void startRegisterActivity(int identityType, String openId, String nickName) {
        DistBasicInfo distBasicInfo = new DistBasicInfo(identityType, openId, nickName);

        Bundle bundle = new Bundle();
        // The register screen has to read the "basicInfo" key to get these values.
        bundle.putParcelable("basicInfo", distBasicInfo);
        ARouter.getInstance().build("/app/RegisterActivity").with(bundle).navigation();
    }

}
