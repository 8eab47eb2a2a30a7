/*
 * Runs a gift sent from inside a call from start to finish. Two users are registered on the test
 * server, and Adam says hi to Beth. The app then signs in as Adam, opens a call to Beth and uses
 * the gifts dialog to send gifts. After each send, the coins and received gifts are read from the
 * server's Store. leaveCall runs after each test so the call engine leaves its channel before the
 * next test starts.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.curvy.activity.LocalCallActivity;
import com.galvolix.curvy.server.Store;
import com.google.gson.JsonObject;
import com.zentafen.interact.manager.AgoraEngineManager;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.view.GeneralRefreshView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class GiftTest extends AppTestCase {

    @After
    public void leaveCall() {
        AgoraEngineManager.Instance().leaveChannel();
    }

    @Test
    public void giftFromACallIsChargedAndRefusedWhenCoinsAreShort() throws Exception {
        JsonObject adam = register("Adam", 1), beth = register("Beth", 2);
        String adamId = CallTest.id(adam), bethId = CallTest.id(beth);
        Store store = server.store();
        // The count of 40 is set directly in the store. After the first minute it leaves 30, which
        // is short for the gift at position 2. The Heart send later brings it to 0.
        store.user(adamId).setCoins(40);
        Map<String, String> hi = CallTest.body("userId", bethId);
        hi.put("content", "Hi!");
        post("card/sayHi", CallTest.token(adam), hi);
        signIn(adam);
        LocalCallActivity screen = CallTest.call(beth);
        waitFor(() -> AgoraEngineManager.Instance().isCalling());

        screen.findViewById(R.id.interact_call_gift_bt).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("giftsDialog");
        RecyclerView list = ((GeneralRefreshView) dialog.getDialog().findViewById(R.id.interact_gifts_refresh_view)).getAppRecyclerView();
        // This waits for all five gifts and for position 2 to have a bound view holder, because
        // findViewHolderForAdapterPosition returns null for items that are not laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(2) != null);

        // Teddy costs 60 of the 30 coins left after the first minute
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.getDialog().findViewById(R.id.interact_gifts_send_bt).performClick();
        waitFor(() -> "Your coins are too few for this gift.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused send must leave the coins at 30 and Beth with no gifts. Both reads are made
        // while holding the store's monitor.
        synchronized (store) {
            assertEquals(30, store.user(adamId).coins());
            assertTrue(store.user(bethId).gifts().isEmpty());
        }

        // Moves the main looper's fake clock one second forward before the second pick, which is
        // the Heart at position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getDialog().findViewById(R.id.interact_gifts_send_bt).performClick();
        // Success is shown by the dialog closing. A null dialog covers a fragment that is already
        // dismissed.
        waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        synchronized (store) {
            assertEquals(0, store.user(adamId).coins());
            assertEquals("Heart", store.user(bethId).gifts().get(0).get("name").getAsString());
            assertEquals(adamId, store.user(bethId).gifts().get(0).get("fromUserId").getAsString());
        }
        // The app's own cached coin count must also reach 0, not only the server's record.
        assertEquals(0, AppUserManager.Instance().getMyCoinsMinutes().getCoins());
    }
}
