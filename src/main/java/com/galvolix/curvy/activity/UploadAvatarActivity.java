/*
 * Supplies the shared avatar upload screen with the gender dictionary query and the profile to
 * submit.
 */
package com.galvolix.curvy.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.data.PluserDataID;
import com.galvolix.curvy.data.PluserTypeID;
import com.galvolix.curvy.entity.AppUserInfo;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.manager.AppUserManager;

@Route(path = "/app/UploadAvatarActivity")
public class UploadAvatarActivity extends com.zentafen.main.activity.UploadAvatarActivity {

    @Override
    protected int[] getGenderParams() {
        return new int[]{PluserDataID.SDItemDictionaryTypeGENDER.getId(), PluserTypeID.SDItemTYPE_DETAIL.getType()};
    }

    @Override
    protected BasicInfo getBasicInfo(String avatar, int genderType) {
        // Sets the avatar and face flag on the object that AppUserManager returns and submits that
        // same object; the cast requires it to be an AppUserInfo. genderType is stored as the face
        // flag.
        AppUserInfo userInfo = (AppUserInfo) AppUserManager.Instance().getBaseUserInfo();
        userInfo.setAvatar(avatar);
        userInfo.setFaceFlag(genderType);

        return userInfo;
    }

}
