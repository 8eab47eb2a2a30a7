/*
 * Exercises calls between two users end to end: the StubServer's store, call requests carried as
 * RongIM custom messages, and AgoraEngineManager's call state, with Robolectric launching the
 * screens the app starts. Each test registers Adam and Beth, sets coins directly in the store,
 * greets where needed and signs one user in. It then drives a room call, an outgoing call screen
 * or an incoming request delivered through RongIM. Store reads go through inStore, which holds the
 * store's monitor while reading. The coin numbers show a minute costing 10 coins: Adam's 25 drop
 * to 15, and Beth's 10 to 0.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.curvy.activity.LocalCallActivity;
import com.galvolix.curvy.activity.RemoteCallActivity;
import com.galvolix.curvy.activity.RoomActivity;
import com.galvolix.curvy.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentafen.interact.activity.CallActivity;
import com.zentafen.interact.manager.AgoraEngineManager;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.listener.OnReceiveMessageWrapperListener;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.rong.CustomizeMessage;
import com.zentafen.library.view.GeneralRefreshView;
import com.galvolix.curvy.activity.BuyCoinsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class CallTest extends AppTestCase {
    /**
     * Sessions as register returns them: {token, userInfo}.
     */
    private JsonObject adam, beth;

    @Before
    public void users() throws Exception {
        adam = register("Adam", 1);
        beth = register("Beth", 2);
    }

    @After
    public void leaveCall() {
        // the call state outlives the test's application
        AgoraEngineManager.Instance().leaveChannel();
    }

    static String id(JsonObject session) {
        return session.getAsJsonObject("userInfo").get("userId").getAsString();
    }

    static String token(JsonObject session) {
        return session.get("token").getAsString();
    }

    /**
     * Returns a mutable map, so callers can add keys, as greet does with content.
     */
    static Map<String, String> body(String key, String value) {
        Map<String, String> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    /**
     * Sends a say-hi from one session to another. calleeWantsAGreetingFirst shows that a call
     * without one stops at a dialog.
     */
    void greet(JsonObject from, JsonObject to) throws Exception {
        Map<String, String> body = body("userId", id(to));
        body.put("content", "Hi!");
        post("card/sayHi", token(from), body);
    }

    private Store store() {
        return server.store();
    }

    /**
     * Reads under the store's lock, so a condition made of several store calls is evaluated in one
     * block.
     */
    private boolean inStore(BooleanSupplier condition) {
        synchronized (store()) {
            return condition.getAsBoolean();
        }
    }

    /**
     * The call screen to the user of the session, as the room opens it.
     */
    static LocalCallActivity call(JsonObject session) throws Exception {
        BaseUserInfo userInfo = new Gson().fromJson(session.get("userInfo"), BaseUserInfo.class);
        // launch runs the call screen through setup with the callee in the userInfo extra, as the
        // room's call button does.
        return launch(new Intent(RuntimeEnvironment.getApplication(), LocalCallActivity.class).putExtra("userInfo", userInfo));
    }

    /**
     * Polls until a DialogFragment with this tag is attached; waitFor throws AssertionError after
     * 500 tries.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null);
        return dialog[0];
    }

    private static void clickButton(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs what the click posted, such as finishing the screen or starting
        // the next one.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void roomCallChargesACoinMinuteAndHangUpEndsIt() throws Exception {
        // 25 coins cover one minute, and after it the test expects 15 left.
        store().user(id(adam)).setCoins(25);
        greet(adam, beth);
        // Beth enters channel lobby, so the room's list has her row to call.
        post("room/users", token(beth), body("channelId", "lobby"));
        signIn(adam);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RoomActivity roomActivity = Robolectric.buildActivity(RoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("channelId", "lobby")).setup().get();
        RecyclerView list = ((GeneralRefreshView) roomActivity.findViewById(R.id.room_activity_refresh_view)).getAppRecyclerView();
        // Waits for the room's request to come back and fill the list with its one row.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.room_user_item_call_bt).performClick();
        // The call button starts the call screen by an intent, and launch turns that intent into a
        // running activity.
        LocalCallActivity screen = launch(nextStarted());

        waitFor(() -> AgoraEngineManager.Instance().isCalling());
        // Once the engine is calling, the channel it joined must be open on the server and Adam
        // charged one minute: 25 - 10 = 15, also in the app's own coin count.
        String channelId = AgoraEngineManager.Instance().getChannelId();
        assertTrue(inStore(() -> store().callOpen(channelId) && store().user(id(adam)).coins() == 15));
        assertEquals(15, AppUserManager.Instance().getMyCoinsMinutes().getCoins());
        // The request reaches Beth as a custom RongIM message of type TYPE_CALL_REQUEST.
        Message request = RongIM.getInstance().getConversation(id(beth)).getLatestMessage();
        assertEquals(OnReceiveMessageWrapperListener.TYPE_CALL_REQUEST, ((CustomizeMessage) request.getContent()).getType());

        // a call to Adam while his call runs is dropped: no screen, no report
        JsonObject carl = register("Carl", 2);
        // Carl's call is opened on the server first, then its request is delivered to Adam as the
        // IM would.
        String incoming = callRequest(carl, adam);
        RongIM.getInstance().deliver(new Message(id(carl), id(adam), new CustomizeMessage(OnReceiveMessageWrapperListener.TYPE_CALL_REQUEST, incoming), 1L));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Hang-up finishes the screen and leaves the channel at once, while the server closes the
        // call after its request returns, hence the waitFor.
        screen.findViewById(R.id.interact_call_hang_up_bt).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(AgoraEngineManager.Instance().isCalling());
        waitFor(() -> inStore(() -> !store().callOpen(channelId)));
        // The test expects no call event recorded for ch2.
        assertTrue(inStore(() -> store().callEvents("ch2").isEmpty()));
    }

    /**
     * Carl's call to the user, as the server opens it: the request the IM carries.
     */
    private String callRequest(JsonObject from, JsonObject to) throws Exception {
        // Gives the caller 10 coins, one minute by the numbers above, and greets the callee first.
        // It returns the server's data.call object as JSON text, which the IM message carries and
        // the incoming screen receives as dataJson.
        store().user(id(from)).setCoins(10);
        greet(from, to);
        return post("call/start", token(from), body("userId", id(to)))
                .getAsJsonObject("data").get("call").toString();
    }

    @Test
    public void callWithTooFewCoinsOffersToBuyThem() throws Exception {
        // No coins are set for Adam, so the screen shows goldInadequateDialog. Its positive button
        // closes the call screen and opens BuyCoinsActivity, and no call starts.
        greet(adam, beth);
        signIn(adam);
        LocalCallActivity screen = call(beth);
        clickButton(dialog(screen, "goldInadequateDialog"));
        assertTrue(screen.isFinishing());
        assertEquals(BuyCoinsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AgoraEngineManager.Instance().isCalling());
    }

    @Test
    public void calleeWantsAGreetingFirst() throws Exception {
        // Adam has 50 coins but sent no greeting, so the screen asks for one using Beth's
        // nickname. The unchanged 50 coins show nothing was charged, and confirming the dialog
        // closes the screen.
        store().user(id(adam)).setCoins(50);
        signIn(adam);
        LocalCallActivity screen = call(beth);
        DialogFragment dialog = dialog(screen, "sayHiCommunicationDialog");
        assertEquals("Beth would like you to say hi before a video call.", dialog.requireArguments().getString("title"));
        assertTrue(inStore(() -> store().user(id(adam)).coins() == 50));
        clickButton(dialog);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incomingCallInTheForegroundIsReportedShownAndAnswered() throws Exception {
        store().user(id(beth)).setCoins(10);
        signIn(beth);
        // A RoomActivity on screen gives the test this foreground case; the background test builds
        // none.
        Robolectric.buildActivity(RoomActivity.class).setup();
        String request = callRequest(adam, beth);
        RongIM.getInstance().deliver(new Message(id(adam), id(beth), new CustomizeMessage(OnReceiveMessageWrapperListener.TYPE_CALL_REQUEST, request), 1L));
        // The delivered request must start RemoteCallActivity with the request text unchanged as
        // dataJson, and the server must record event 20 for ch1.
        Intent next = nextStarted();
        assertEquals(RemoteCallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(request, next.getStringExtra("dataJson"));
        waitFor(() -> inStore(() -> store().callEvents("ch1").contains(20)));

        // answering costs Beth, who is not VIP, a minute's coins
        RemoteCallActivity screen = launch(next);
        // After answering, ch1's events must be exactly 20 then EVENT_ANSWERED, and Beth's 10
        // coins must drop to 0.
        screen.findViewById(R.id.interact_call_answer_bt).performClick();
        waitFor(() -> AgoraEngineManager.Instance().isCalling());
        assertTrue(inStore(() -> store().callEvents("ch1").equals(Arrays.asList(20, CallActivity.EVENT_ANSWERED)) && store().user(id(beth)).coins() == 0));
    }

    @Test
    public void incomingCallInTheBackgroundIsReportedAndRingsInANotification() throws Exception {
        // No activity is built here, so the delivered request must lead to event 21 for ch1.
        // Notification 10013 must then carry the request as dataJson in its content intent, and
        // its channel must sound the app's raw ringtone.
        signIn(beth);
        String request = callRequest(adam, beth);
        RongIM.getInstance().deliver(new Message(id(adam), id(beth), new CustomizeMessage(OnReceiveMessageWrapperListener.TYPE_CALL_REQUEST, request), 1L));
        waitFor(() -> inStore(() -> store().callEvents("ch1").contains(21)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(10013);
        assertEquals(request, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("dataJson"));
        assertEquals(Uri.parse("android.resource://com.galvolix.curvy/" + R.raw.ringtone),
                manager.getNotificationChannel(notification.getChannelId()).getSound());
    }
}
