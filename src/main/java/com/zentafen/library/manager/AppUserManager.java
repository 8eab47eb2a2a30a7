package com.zentafen.library.manager;

import com.google.gson.Gson;
import com.zentafen.library.entity.BaseInfo;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.LocationInfo;
import com.zentafen.library.event.UserCoinsMinutes;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;

/**
 * The signed-in user, kept in memory and, as JSON, in the app's preferences under "userInfo".
 * The app creates its own manager once; Instance() returns it.
 */
public abstract class AppUserManager {
    private static AppUserManager instance;
    protected BaseInfo baseInfo;

    public AppUserManager() {
        instance = this;
    }

    public static AppUserManager Instance() {
        return instance;
    }

    /**
     * The stored user, read from the preferences the first time it is asked for.
     */
    public BaseInfo getUserInfo() {
        if (baseInfo == null) {
            String json = Tools.getDataParam("userInfo");
            if (!StringUtils.isEmpty(json)) baseInfo = (BaseInfo) new Gson().fromJson(json, getAppClass());
        }
        return baseInfo;
    }

    public void clearUserInfo() {
        baseInfo = null;
        Tools.updateDataSp("userInfo", null);
    }

    /**
     * The app's class of the user, the one its JSON is read into.
     */
    public abstract Class getAppClass();

    public abstract boolean isVipFlag();

    public abstract int getFaceFlag();

    public abstract String getRyToken();

    public abstract String getToken();

    public abstract String getPushToken();

    public abstract void setUserInfo(BaseInfo baseInfo);

    public abstract void setUserInfo(BaseInfo baseInfo, String token);

    public abstract BaseUserInfo getBaseUserInfo();

    public abstract BaseInfo getConfigurationInfo();

    public abstract void setUserPreferenceInfo(BaseInfo baseInfo);

    public abstract void refreshUserVipState(boolean vipFlag);

    public abstract void refreshFcmToken(String token);

    public abstract void refreshMyCoinsMinutes(UserCoinsMinutes coinsMinutesInfo);

    public abstract void refreshGender(int gender);

    public abstract UserCoinsMinutes getMyCoinsMinutes();

    public abstract void refreshLocationInfo(LocationInfo locationInfo);
}
