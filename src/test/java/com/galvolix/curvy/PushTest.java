/*
 * Feeds hand-built FCM messages to the app's messaging service under Robolectric and checks what
 * each one leads to. The results checked are a notification whose content intent carries the
 * push's deep link, a statistics entry on the test server, a direct activity start while a
 * conversation screen is up, a new token reaching both the event bus and the IM client, and a chat
 * notification whose click broadcast picks the screen to start from the running processes and
 * tasks. receive builds and delivers a message, and contentIntentOf reads the posted notification
 * back. The tests share the service, app context and notification manager held in fields.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvolix.curvy.activity.LauncherActivity;
import com.galvolix.curvy.activity.MainActivity;
import com.galvolix.curvy.fcm.FirebaseMessagingService;
import com.galvolix.curvy.server.Store;
import com.google.firebase.messaging.RemoteMessage;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.main.event.FcmTokenInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.TextMessage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class PushTest extends AppTestCase {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own set-up service.
     */
    private final FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A push as FCM hands it over: data keys and a notification block with a title. */
    private void receive(String... keyValues) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "Title");
        bundle.putString("gcm.notification.body", "Body");
        // Arguments are read two at a time as key then value. An odd count makes keyValues[i + 1]
        // run past the end and throw. A data pair whose key matches one of the three set above
        // replaces it.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * Fails the test if nothing was posted under id or if its title is not the one receive puts
     * in. It returns the intent saved inside the notification's PendingIntent, so callers can
     * compare its data string with the link that was pushed.
     */
    private Intent contentIntentOf(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        assertNotNull("notification " + id, notification);
        assertEquals("Title", shadowOf(notification).getContentTitle());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statisticsReachTheServerAndPlainKeysNotifyWithTheirAction() throws Exception {
        // Each row pairs a data key with the notification id its push must post under. For
        // example, a "myLike" push is looked up as notification 10015.
        String[][] branches = {{"beingLike", "10014"}, {"myLike", "10015"}, {"beingVisitors", "10016"},
                {"beingCall", "10018"}, {"beingSendGift", "10019"}, {"web", "10012"}};
        for (String[] branch : branches) {
            String url = "pluser://com.galvolix.curvy/NetWeb/params?webInfoJson=" + branch[0];
            // The key carries the deep link, and the appPush value is the label expected in the
            // server's statistics, such as "push_web" for the last row.
            receive(branch[0], url, "appPush", "push_" + branch[0]);
            assertEquals(url, contentIntentOf(Integer.parseInt(branch[1])).getDataString());
        }
        // The store keeps the list in a private field, so it is read by reflection, and its size
        // is polled with waitFor instead of being read once.
        Field statistics = Store.class.getDeclaredField("statistics");
        statistics.setAccessible(true);
        List<String> stored = (List<String>) statistics.get(server.store());
        waitFor(() -> stored.size() == branches.length);
        assertTrue(stored.contains("push_web"));
    }

    @Test
    public void matchPushesOpenTheirLinkInTheForegroundElseNotify() {
        // keys and paths are parallel arrays: key i is pushed with a link whose path is paths[i].
        String[] keys = {"fakeCall", "likeEachOther", "flashChatUser"};
        String[] paths = {"PushCall", "LikeEachOther", "FlashChat"};
        for (int i = 0; i < keys.length; i++) {
            String url = "pluser://com.galvolix.curvy/" + paths[i] + "/params?dataJson=%7B%7D";
            receive(keys[i], url);
            // All three match keys post under the same id, 10017.
            assertEquals(url, contentIntentOf(10017).getDataString());
            // Clearing after each push lets the assertNull after the second loop show that no
            // foreground push posted anything.
            notifications.cancelAll();
        }
        // With a ConversationActivity built and resumed, the same pushes must start an ACTION_VIEW
        // activity on their link instead of notifying.
        Robolectric.buildActivity(ConversationActivity.class).setup();
        for (int i = 0; i < keys.length; i++) {
            String url = "pluser://com.galvolix.curvy/" + paths[i] + "/params?dataJson=%7B%7D";
            receive(keys[i], url);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }
        assertNull(shadowOf(notifications).getNotification(10017));
    }

    /** The subscriber of the token event, as the main screen is. */
    public static class TokenSubscriber {
        /**
         * Stays null until an FcmTokenInfo event is delivered.
         */
        String token;

        /**
         * The assertion runs right after onNewToken with no wait, so delivery has to finish before
         * onNewToken returns.
         */
        public void onEventMainThread(FcmTokenInfo info) {
            token = info.getToken();
        }
    }

    @Test
    public void aNewTokenIsPostedAndKeptByThePushService() {
        TokenSubscriber subscriber = new TokenSubscriber();
        EventBusManager.Instance().register(subscriber);
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", subscriber.token);
        assertEquals("device-token-1", RongIM.getInstance().getPushToken());
    }

    @Test
    public void anImMessageReachesTheConversationAndItsNotificationClickBringsTheAppForward() throws Exception {
        signIn(register("Anna", 2));
        String bella = register("Bella", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        // The push's message and fromUserId keys turn into a text message in Anna's conversation
        // with Bella.
        receive("message", "Hi Anna", "fromUserId", bella);
        TextMessage text = (TextMessage) RongIM.getInstance().getConversation(bella).getLatestMessage().getContent();
        assertEquals("Hi Anna", text.getContent());
        // A chat notification is posted under the sender's id's hashCode, not under a fixed
        // number.
        Intent click = contentIntentOf(bella.hashCode());

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list makes the click start LauncherActivity with
        // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED set.
        shadowOf(am).setProcesses(Collections.emptyList());
        app.sendBroadcast(click);
        Intent started = nextStarted();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) != 0);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // A process named after the app's package but with no task still leads to
        // LauncherActivity, this time without that flag.
        process.processName = "com.galvolix.curvy";
        shadowOf(am).setProcesses(Collections.singletonList(process));
        app.sendBroadcast(click);
        started = nextStarted();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Once a task whose base activity is MainActivity is listed, the click starts MainActivity
        // directly.
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        app.sendBroadcast(click);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
