package com.zentafen.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.R;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.KeyValue;
import com.zentafen.library.manager.AppDataManager;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.network.RequestManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.MD5;
import io.rong.imlib.model.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Tools {
    private static final String SP_NAME = "pluser";

    /**
     * The endpoint's full address: the server address of the setting "pluser.server" (a system
     * property), else of the string resource server_url, then the path.
     */
    public static String getCompleteUrl(String path) {
        String base = System.getProperty("pluser.server", App.mContext.getString(R.string.server_url));
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    public static String getDataParam(String key) {
        return getDataParam(key, null);
    }

    public static String getDataParam(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void updateDataSp(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private static SharedPreferences sp() {
        return App.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key of the signed-in user's own, so that what one user stores is not read by the next.
     */
    public static String getCacheKey(String key) {
        BaseUserInfo userInfo = AppUserManager.Instance().getBaseUserInfo();
        return key + "_" + (userInfo == null ? "" : userInfo.getUserId());
    }

    /**
     * Full years since a yyyy-MM-dd birthday; 0 when there is none.
     */
    public static int getAgeByBirth(String birthday) {
        if (StringUtils.isEmpty(birthday)) return 0;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
            Calendar birth = Calendar.getInstance();
            birth.setTime(date);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
            return Math.max(age, 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The code the server knows an app by.
     */
    public static int getAppCode(String appName) {
        return "pluser".equals(appName) ? 1 : 0;
    }

    /**
     * Metres between two points on the earth.
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The gender's name in the gender dictionary that params ({data id, type}) name.
     */
    public static String getGenderName(int gender, int... params) {
        List<List<String>> entries = dictionary(params);
        for (List<String> entry : entries) {
            if (String.valueOf(gender).equals(entry.get(1))) return entry.get(0);
        }
        return "";
    }

    /**
     * Position of the gender in its dictionary: 0 for the first (men), 1 for the second, -1 unknown.
     */
    private static int genderIndex(int gender, int... params) {
        List<List<String>> entries = dictionary(params);
        for (int i = 0; i < entries.size(); i++) {
            if (String.valueOf(gender).equals(entries.get(i).get(1))) return i;
        }
        return -1;
    }

    private static List<List<String>> dictionary(int... params) {
        KeyValue keyValue = AppDataManager.Instance().findDataById(params);
        if (keyValue == null) return Collections.emptyList();
        return new Gson().fromJson(keyValue.getValue(), new TypeToken<List<List<String>>>() {}.getType());
    }

    private static int byGender(int gender, int[] params, int man, int woman, int unknown) {
        int index = genderIndex(gender, params);
        return index == 0 ? man : index == 1 ? woman : unknown;
    }

    public static int getUserGenderAvatarSvgCircleImg(int gender, int... params) {
        return byGender(gender, params, R.mipmap.avatar_man_circle, R.mipmap.avatar_woman_circle, R.mipmap.avatar_circle);
    }

    public static int getUserGenderAvatarBigImg(int gender, int... params) {
        return byGender(gender, params, R.mipmap.avatar_man_big, R.mipmap.avatar_woman_big, R.mipmap.avatar_big);
    }

    public static int getUserGenderIcon(int gender, int... params) {
        return byGender(gender, params, R.mipmap.icon_gender_man, R.mipmap.icon_gender_woman, 0);
    }

    public static int getUserGenderIconBg(int gender, int... params) {
        return byGender(gender, params, R.drawable.gender_man_bg, R.drawable.gender_woman_bg, R.drawable.gender_bg);
    }

    /**
     * A user of state 1 shows the place of the one looking at it, serial form.
     */
    public static String getVestSerialAddress() {
        BaseUserInfo me = AppUserManager.Instance().getBaseUserInfo();
        return me == null ? "" : UIHelper.getLocationSerialStr(me.getCountryName(), me.getStateName(), me.getCityName());
    }

    public static String getVestParallelAddress() {
        BaseUserInfo me = AppUserManager.Instance().getBaseUserInfo();
        return me == null ? "" : UIHelper.getLocationParallelStr(me.getCountryName(), me.getStateName(), me.getCityName());
    }

    /**
     * A user of state 2 deleted the account: there is no card to open.
     */
    public static boolean isNotFindUserDetail(int state) {
        return state == 2;
    }

    public static boolean isAppOnForeground(Context context) {
        return ((App) context.getApplicationContext()).isForeground();
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (packageName.equals(info.processName)) return true;
            }
        }
        return false;
    }

    public static String md5(String text) {
        return MD5.encrypt(text);
    }

    /**
     * The IM user of a user of the app, refreshed in the IM's cache.
     */
    public static UserInfo getCacheRongUser(BaseUserInfo userInfo) {
        String cropUrl = userInfo.getCropUrl(80);
        UserInfo rongUser = new UserInfo(userInfo.getUserId(), userInfo.getNickName(),
                StringUtils.isEmpty(cropUrl) ? null : Uri.parse(cropUrl));
        RongIM.getInstance().refreshUserInfoCache(rongUser);
        return rongUser;
    }

    /**
     * Drops the chat with the user from the IM.
     */
    public static void removeConversation(String userId) {
        RongIM.getInstance().removeConversation(userId);
    }

    /**
     * Reports a push event of the server back to it; nothing waits for the answer.
     */
    public static void statisticsEvent(String event) {
        RequestManager requestManager = new RequestManager("statisticsEvent", null, null);
        requestManager.postAsync(getCompleteUrl(Constants.APP_PUSH_STATISTICS_URL), RequestManager.param(event));
    }

    /**
     * A time as the lists show it: the hour today, else the day.
     */
    public static String transformTime(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd", Locale.US).format(then.getTime());
    }
}
