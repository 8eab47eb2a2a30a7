/*
 * Static helpers the screens share, all working through the application context in App.mContext:
 * resource strings and colours, short toasts, checks on server results, joined place names,
 * permission checks, the soft keyboard, and navigation to the upgrade, coin and chat screens. isOk
 * builds on showToast(Result, int), which builds on the plain toasts. A failed request is
 * therefore reported with the server's own message, or with a fallback string when the server gave
 * none.
 */
package com.zentafen.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zentafen.library.R;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.Result;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class UIHelper {

    public static void log(String message) {
        // Every debug line goes under the one fixed tag, so filtering the log by that tag shows
        // them all.
        Log.d("pluser", message);
    }

    public static String getString(int resId, Object... args) {
        // With no arguments the plain lookup is used, so a string holding a literal % sign is not
        // run through formatting; with arguments the resource is treated as a format string.
        return args.length == 0 ? App.mContext.getString(resId) : App.mContext.getString(resId, args);
    }

    public static int getColor(int resId) {
        // ContextCompat picks the right platform call for the running API level.
        return ContextCompat.getColor(App.mContext, resId);
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToast(String text) {
        // Uses the application context, so it can be called without an activity; the toast stays
        // only briefly (LENGTH_SHORT).
        Toast.makeText(App.mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The server's message when it gave one, else the fallback text.
     */
    public static void showToast(Result result, int fallbackResId) {
        // A null result and a blank message both fall through to the fallback string.
        if (result != null && !StringUtils.isEmpty(result.getMessage())) showToast(result.getMessage());
        else showToast(fallbackResId);
    }

    /**
     * Whether the server took the request (success and code 200); if not, its message is shown,
     * else the network failure.
     */
    public static boolean isOk(Result result) {
        // Both checks must pass, so a result marked successful but carrying another code, say 401,
        // still counts as failed. The result must not be null, as it is read here before showToast
        // gets it.
        boolean ok = result.isSuccess() && result.getCode() == 200;
        if (!ok) showToast(result, R.string.network_request_failed);
        return ok;
    }

    /**
     * Place, most precise part first, parts joined by commas.
     */
    public static String getLocationSerialStr(String country, String state, String city) {
        // Example: city "Austin", an empty state and country "USA" give "Austin, USA"; the empty
        // part leaves no doubled separator.
        return join(", ", city, state, country);
    }

    /**
     * Place, most precise part first, parts set side by side.
     */
    public static String getLocationParallelStr(String country, String state, String city) {
        return join(" · ", city, state, country);
    }

    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Null or empty parts are skipped, and the separator is written only between two kept
            // parts, so all-empty input gives an empty result.
            if (StringUtils.isEmpty(part)) continue;
            if (builder.length() > 0) builder.append(separator);
            builder.append(part);
        }
        return builder.toString();
    }

    public static boolean isHasPermission(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array passes and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showKeyBoard(View view) {
        // The view takes focus first because the input method attaches to the focused view;
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) App.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void startService(Intent intent) {
        App.mContext.startService(intent);
    }

    /**
     * The upgrade screen; eventName is reported when a purchase there succeeds.
     */
    public static void startPlayActivity(String eventName, int index) {
        // The route path and the extra keys "eventName" and "index" must match what the routed
        // activity reads.
        ARouter.getInstance().build("/main/PlayActivity").withString("eventName", eventName)
                .withInt("index", index).navigation();
    }

    public static void startBuyCoinsActivity() {
        ARouter.getInstance().build("/main/BuyCoinsActivity").navigation();
    }

    public static void startChatActivity(UserInfo userInfo) {
        // The user id is the chat target, and the name is passed as the conversation title.
        RongIM.getInstance().startPrivateChat(App.mContext, userInfo.getUserId(), userInfo.getName());
    }
}
