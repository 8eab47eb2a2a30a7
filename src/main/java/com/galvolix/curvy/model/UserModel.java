/*
 * Calls the user profile endpoints. Each method builds a RequestManager for the given tag and
 * activity, shows a wait dialog when asked, and posts a JSON body to a full URL built from a
 * Constants path. The caller's ResultCallBack gets the Result plus an echo value: the posted
 * detail, about, interest, album or preference data, the userId for report and block, the
 * serialized body for updateBasic, or null for the lookups. Some methods post a caller-supplied
 * JSON string as-is; others build the body from a map or a serialized object.
 */
package com.galvolix.curvy.model;

import androidx.fragment.app.FragmentActivity;

import com.galvolix.curvy.entity.PreferenceInfo;
import com.google.gson.Gson;
import com.zentafen.library.entity.BaseInfo;
import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.model.ResultCallBack;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;

import java.util.HashMap;
import java.util.Map;

public class UserModel {


    public void updateDetailsInfo(String tag, final String detail, FragmentActivity fragmentActivity,
                                  boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                // The same detail string that was posted is handed back with the result.
                resultCallBack.findDataCallBack(result,detail);
            }
        });
        if (waitDialog) requestManager.showDialog();
        // detail must already be JSON, because it becomes the request body unchanged.
        requestManager.postAsync(Tools.getCompleteUrl(Constants.UPDATE_DETAIL_URL),(detail));
    }

    public void questionAnswers(String tag, FragmentActivity fragmentActivity,
                                  boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result,null);
            }
        });
        if (waitDialog) requestManager.showDialog();
        String url = Tools.getCompleteUrl(Constants.FIND_QUESTION_ANSWERS_URL);
        Map<String, String> map = new HashMap<>();
        // An empty map serializes to "{}", so this lookup posts an empty JSON object.
        requestManager.postAsync(url, new Gson().toJson(map));
    }

    public void updateAboutInfo(String tag, final String about, FragmentActivity fragmentActivity,
                                boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                // The about text that was posted comes back to the callback with the result.
                resultCallBack.findDataCallBack(result,about);
            }
        });
        if (waitDialog) requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.ABOUT_QA_SUBMIT_URL),(about));
    }

    public void updateInterestInfos(String tag, final String interest, FragmentActivity fragmentActivity,
                                boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result,interest);
            }
        });
        if (waitDialog) requestManager.showDialog();
        // interest is posted unchanged as the body, so it must already be JSON.
        requestManager.postAsync(Tools.getCompleteUrl(Constants.UPDATE_USER_INTEREST_INFOS_URL),(interest));
    }

    public void reportUser(String tag, final String userId, String violation, boolean waitDialog, FragmentActivity fragmentActivity, final ResultCallBack resultCallBack) {
        RequestManager requestManager = new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                // The callback gets the reported userId rather than the violation.
                resultCallBack.findDataCallBack(result, userId);
            }
        });
        if (waitDialog) requestManager.showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The body is {"userId":…,"violation":…}. Gson drops null values by default, so a null
        // violation leaves that key out.
        map.put("violation", violation);
        String json = new Gson().toJson(map);
        requestManager.postAsync(Tools.getCompleteUrl(Constants.USER_REPORT_URL), json);
    }

    public void blockUser(String tag, final String userId, boolean waitDialog, FragmentActivity fragmentActivity, final ResultCallBack resultCallBack) {
        RequestManager requestManager = new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result, userId);
            }
        });
        if (waitDialog) requestManager.showDialog();
        Map<String, String> map = new HashMap<>();
        // Block sends the id under param, the same key findUserDetail uses, not under userId as
        // reportUser does.
        map.put("param", userId);
        String json = new Gson().toJson(map);
        requestManager.postAsync(Tools.getCompleteUrl(Constants.BLOCK_USER_URL), json);
    }

    public void findUserDetail(String tag,String userId,FragmentActivity fragmentActivity,
                               boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                // The callback gets null as its extra value, so the caller has to take the user id
                // from its own state.
                resultCallBack.findDataCallBack(result,null);
            }
        });
        if (waitDialog) requestManager.showDialog();
        String url = Tools.getCompleteUrl(Constants.FIND_USER_DETAIL_URL);
        Map<String, String> map = new HashMap<>();
        map.put("param", userId);
        requestManager.postAsync(url, new Gson().toJson(map));
    }

    public void updatePreference(String tag,final PreferenceInfo preferenceInfo,FragmentActivity fragmentActivity,
                                 boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result,preferenceInfo);
            }
        });
        if (waitDialog) requestManager.showDialog();
        // The same PreferenceInfo instance that is serialized here is passed to the callback, so
        // any later change to it shows in the echo.
        String json = new Gson().toJson(preferenceInfo);
        requestManager.postAsync(Tools.getCompleteUrl(Constants.UPDATE_PREFERENCE_URL), json);
    }
    public void updateAlbums(String tag,final String albums,FragmentActivity fragmentActivity,
                             boolean waitDialog, final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result,albums);
            }
        });
        if (waitDialog) requestManager.showDialog();
        // albums is posted as given, so it must already be a JSON string.
        requestManager.postAsync(Tools.getCompleteUrl(Constants.UPDATE_ALBUM_URL),(albums));
    }

    public void updateBasic(String tag,BaseInfo baseInfo,FragmentActivity fragmentActivity,
                            boolean waitDialog, final ResultCallBack resultCallBack){
        // The body is serialized once, before the request, so the callback receives exactly the
        // string that was posted.
        final String bodyJson = new Gson().toJson(baseInfo);
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result,bodyJson);
            }
        });
        if (waitDialog) requestManager.showDialog();
        requestManager.postAsync(Tools.getCompleteUrl(Constants.UPDATE_USER_BASE_INFO_URL), bodyJson);
    }

    public void findSignActivityInfo(String tag,FragmentActivity fragmentActivity,
                                     boolean waitDialog,final ResultCallBack resultCallBack){
        RequestManager requestManager=new RequestManager(tag, fragmentActivity, new RequestManager.ResultCallback() {
            @Override
            public void findDataCallBack(Result result) {
                resultCallBack.findDataCallBack(result,null);
            }
        });
        if (waitDialog) requestManager.showDialog();
        String url = Tools.getCompleteUrl(Constants.FIND_SIGN_ACTIVITY_URL);
        Map<String, String> map = new HashMap<>();
        // Like questionAnswers, this posts an empty JSON object "{}" and returns null as the extra
        // value.
        requestManager.postAsync(url, new Gson().toJson(map));
    }

}
