/*
 * Handles Rong push notification events: an arrival is only logged, while a click brings the app
 * forward. If the app process is running, a click opens MainActivity when that activity roots a
 * recent task, and LauncherActivity otherwise. If the process is not running, the click starts the
 * package's launch intent.
 */
package com.galvolix.curvy.register;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galvolix.curvy.activity.LauncherActivity;
import com.galvolix.curvy.activity.MainActivity;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

public class AppNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        UIHelper.log("onNotificationMessageArrived");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {

        try {
            // The application context is preferred when available, and it is used for every check
            // and start below.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            if (Tools.isAppRunning(context , "com.galvolix.curvy")) {
                Intent intent = new Intent();
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context , isExistMainActivity(context , MainActivity.class)
                        ?
                        MainActivity.class : LauncherActivity.class);
                context.startActivity(intent);
            } else {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.galvolix.curvy");
                // These are the flags a launcher uses, so an existing app task is brought forward
                // instead of a new one being built.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
            return true;
        } catch (Exception e) {
            // Any exception, including one from a null launch intent, makes the method return
            // false instead of true.
            return false;
        }


    }

    /**
     * Returns true only if the activity resolves in the package manager and is the base activity
     * of one of up to ten tasks from getRunningTasks; for example, a task rooted at
     * LauncherActivity does not count.
     */
    private boolean isExistMainActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取最近运行的10个任务的信息
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break; //跳出循环，优化效率
                }
            }
        }
        return flag;
    }
}
