/*
 * Keeps the signed-in user's profile for this app as an AppUserInfo on top of the shared
 * AppUserManager. The getters cast getUserInfo() to AppUserInfo and return null, false or 0 when
 * no user is held. Each refresh method changes one part of that object in place and passes it back
 * through setUserInfo. setUserInfo updates the RongIM user cache, merges the user's preference
 * into the saved search filter and sets the current user on the App. It then stores the object in
 * baseInfo and as JSON under the userInfo key.
 */
package com.galvolix.curvy.manager;

import android.net.Uri;

import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.entity.PreferenceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.BaseInfo;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.BasicInfo;
import com.zentafen.library.entity.LocationInfo;
import com.zentafen.library.event.UserCoinsMinutes;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.Tools;
import com.zentafen.search.entity.SearchParamInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;

public class PluserUserManager extends AppUserManager {

    @Override
    public Class getAppClass(){
        return AppUserInfo.class;
    }

    @Override
    public boolean isVipFlag(){
        // The cast assumes any held info is an AppUserInfo. When no user is held, the result is
        // not VIP.
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo==null){
            return false;
        }
        return appUserInfo.isVipFlag();
    }

    @Override
    public int getFaceFlag(){
        // With no user held, the face flag reads as 0.
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo==null){
            return 0;
        }
        return appUserInfo.getFaceFlag();
    }

    @Override
    public String getRyToken(){
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo==null){
            return null;
        }
        return appUserInfo.getRyToken();
    }

    @Override
    public String getToken(){
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo==null){
            return null;
        }
        return appUserInfo.getToken();
    }

    @Override
    public String getPushToken(){
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo==null){
            return null;
        }
        return appUserInfo.getPushToken();
    }

    @Override
    public void setUserInfo(BaseInfo baseInfo) {
        // Only a non-null user with a non-empty userId reaches the RongIM, preference and App
        // steps. Any other input, null included, is still stored, and Gson writes a null input as
        // the JSON text null.
        BasicInfo userInfo = (BasicInfo) baseInfo;
        //refresh RongIM user cache
        if(userInfo!=null&&!StringUtils.isEmpty(userInfo.getUserId())){
            // An empty avatar URL at size 80 leaves the Uri null, so RongIM receives no portrait.
            String cropUrl = userInfo.getCropUrl(80);
            Uri uri=null;
            if(!StringUtils.isEmpty(cropUrl)){
                uri = Uri.parse(cropUrl);
            }
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfo.getUserId(), userInfo.getNickName(), uri));
        }
        //update PreferenceInfo
        if(userInfo!=null&&!StringUtils.isEmpty(userInfo.getUserId())){
            // setUserPreferenceInfo casts to AppUserInfo, so the object passed in here must be an
            // AppUserInfo, not just a BasicInfo.
            setUserPreferenceInfo(userInfo);
        }
        //set current user on App
        if(userInfo!=null&&!StringUtils.isEmpty(userInfo.getUserId())){
            ((App)App.mContext).setCurrentUserInfo(userInfo);
        }

        // Because storage runs last and without conditions, the field and the userInfo preference
        // are written even when the steps above were skipped.
        Gson gson = new Gson();
        this.baseInfo=baseInfo;
        Tools.updateDataSp("userInfo",gson.toJson(baseInfo));
    }

    @Override
    public BaseUserInfo getBaseUserInfo() {
        return (BasicInfo) getUserInfo();
    }

    @Override
    public BaseInfo getConfigurationInfo() {
        // The configuration is nested inside the user object, so it is null whenever no user is
        // held.
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo==null){
            return null;
        }
        return appUserInfo.getConfigInfo();
    }

    @Override
    public void setUserPreferenceInfo(BaseInfo baseInfo){
        AppUserInfo appUserInfo = (AppUserInfo) baseInfo;
        // When no filter is saved, the default "{}" parses into an empty SearchParamInfo. Its
        // condition is then set to the user's preference and written back. With a null user,
        // nothing is saved.
        String dataParam = Tools.getDataParam("searchFilterKey", "{}");
        // A TypeToken keeps the generic PreferenceInfo argument at runtime, so Gson builds the
        // condition as a PreferenceInfo and not as a map.
        Type type = new TypeToken<SearchParamInfo<PreferenceInfo>>() {}.getType();
        SearchParamInfo<PreferenceInfo> searchParamInfo = new Gson().fromJson(dataParam, type);
        if(appUserInfo!=null){
            searchParamInfo.setCondition(appUserInfo.getPreference());
            Tools.updateDataSp("searchFilterKey",new Gson().toJson(searchParamInfo));
        }
    }

    @Override
    public void setUserInfo(BaseInfo baseInfo,String token) {
        AppUserInfo appUserInfo = (AppUserInfo) baseInfo;
        // The token is written onto the caller's own object before it is stored, and a null
        // baseInfo throws here.
        appUserInfo.setToken(token);
        this.setUserInfo(appUserInfo);
    }

    @Override
    public void refreshUserVipState(boolean vipFlag){
        // Like the other refresh methods, this does nothing when no user is held; otherwise the
        // change is saved through setUserInfo.
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo!=null){
            appUserInfo.setVipFlag(vipFlag);
            this.setUserInfo(appUserInfo);
        }
    }

    @Override
    public void refreshFcmToken(String token) {
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo!=null){
            appUserInfo.setPushToken(token);
            this.setUserInfo(appUserInfo);
        }
    }

    @Override
    public void refreshMyCoinsMinutes(UserCoinsMinutes coinsMinutesInfo) {
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo!=null){
            appUserInfo.setCoinsMinutes(coinsMinutesInfo);
            this.setUserInfo(appUserInfo);
        }
    }

    @Override
    public void refreshGender(int gender) {
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo!=null){
            appUserInfo.setGender(gender);
            this.setUserInfo(appUserInfo);
        }
    }

    @Override
    public UserCoinsMinutes getMyCoinsMinutes() {
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo!=null){
            return appUserInfo.getCoinsMinutes();
        }
        return null;
    }

    @Override
    public void refreshLocationInfo(LocationInfo locationInfo){
        AppUserInfo appUserInfo = (AppUserInfo) getUserInfo();
        if(appUserInfo!=null){
            // locationInfo must be non-null whenever a user is held, because its five fields are
            // copied without checks.
            appUserInfo.setLatitude(locationInfo.getLatitude());
            appUserInfo.setLongitude(locationInfo.getLongitude());
            appUserInfo.setCityName(locationInfo.getCityName());
            appUserInfo.setStateName(locationInfo.getStateName());
            appUserInfo.setCountryName(locationInfo.getCountryName());
            this.setUserInfo(appUserInfo);
        }

    }
}
