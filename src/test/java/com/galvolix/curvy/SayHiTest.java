/*
 * Follows one greeting from Beth's visiting card as signed-in Adam. Tapping hi opens the say-hi
 * screen, where an empty send is refused with a toast and the screen stays open. A send with text
 * finishes the screen, sets sayHi in Adam's view of Beth's details on the server, and shows up as
 * the latest IM message in Beth's conversation with Adam. After that the card's hi button shows
 * the message icon, and a second tap opens a say-hi screen flagged isSayHi that finishes at once.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galvolix.curvy.activity.SayHiActivity;
import com.galvolix.curvy.activity.UserVisitingCardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.TextMessage;

import java.time.Duration;
import java.util.Map;

public class SayHiTest extends AppTestCase {

    @Test
    public void greetingReachesServerAndImAndFlipsTheCardIconAndAnEmptyOneIsRefused() throws Exception {
        JsonObject adam = register("Adam", 1);
        String myId = signIn(adam).getUserId();
        String bethId = register("Beth", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        UserVisitingCardActivity card = VisitingCardTest.openCard(bethId);
        ImageButton hi = card.findViewById(R.id.activity_user_visiting_card_hi_operate_ib);
        hi.performClick();
        Intent intent = nextStarted();
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(intent.getBooleanExtra("isSayHi", true));
        SayHiActivity sayHi = launch(intent);

        sayHi.findViewById(R.id.activity_say_hi_send_bt).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Say something first.", ShadowToast.getTextOfLatestToast());
        assertFalse(sayHi.isFinishing());

        // Moving the clock a second keeps the second tap on the send button from counting as a
        // repeat of the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((EditText) sayHi.findViewById(R.id.activity_say_hi_content_et)).setText("Hi Beth");
        sayHi.findViewById(R.id.activity_say_hi_send_bt).performClick();
        waitFor(sayHi::isFinishing);
        JsonObject detail = post("user/detail", adam.get("token").getAsString(), Map.of("param", bethId));
        assertTrue(detail.getAsJsonObject("data").get("sayHi").getAsBoolean());
        // Connecting as Beth makes getConversation(myId) read her side of the chat with Adam.
        RongIM.getInstance().connect(bethId);
        TextMessage message = (TextMessage) RongIM.getInstance().getConversation(myId).getLatestMessage().getContent();
        assertEquals("Hi Beth", message.getContent());

        assertEquals(R.mipmap.icon_message, shadowOf(hi.getDrawable()).getCreatedFromResId());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        hi.performClick();
        intent = nextStarted();
        // The default is false here, so the extra must be present and true.
        assertTrue(intent.getBooleanExtra("isSayHi", false));
        assertTrue(launch(intent).isFinishing());
    }
}
