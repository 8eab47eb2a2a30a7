/*
 * Adapts the shared say-hi screen. It names the gender dictionary query, shows the viewed user's
 * VIP badge and age, and opens a chat with that user's cached chat profile.
 */
package com.galvolix.curvy.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.R;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.AppUserInfo;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

@Route(path = "/app/SayHiActivity")
public class SayHiActivity extends com.zentafen.main.activity.SayHiActivity {

    @Override
    protected int[] getGenderParams() {
        return new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The base field is cast to this app's AppUserInfo to reach the VIP flag and birthday.
        AppUserInfo appUserInfo = (AppUserInfo) super.appUserInfo;
        boolean vipFlag = appUserInfo.isVipFlag();
        // Resource id 0 clears the badge for users without VIP.
        typeIv.setImageResource(vipFlag ? R.mipmap.icon_vip_medium : 0);
        int age = Tools.getAgeByBirth(appUserInfo.getBirthday());
        // An age of 0 hides the age view; its text is still set to "0".
        if (age == 0)
            ageTv.setVisibility(View.GONE);
        ageTv.setText(String.valueOf(age));
    }

    @Override
    protected void startChatActivity() {
        AppUserInfo appUserInfo = (AppUserInfo) this.appUserInfo;
        UIHelper.startChatActivity(Tools.getCacheRongUser(appUserInfo));
    }

}
