/*
 * Registers users and links them through card/like and user/updateBasic on the test server. One
 * user is then signed in, MessageFragment is hosted alone, and rows of its lists are read by view
 * id. RongIM is used both to push messages in through deliver and to check, through getUserInfo,
 * what the app registered on a tap. root holds the fragment's view from open for texts and the
 * tests, so open must run first.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.curvy.fragment.MessageFragment;
import com.google.gson.JsonObject;
import com.zentafen.contacts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.TextMessage;
import io.rong.imlib.model.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The messages tab: the matches row, the users near by and the IM's conversations.
 */
public class MessagesTest extends AppTestCase {
    private View root;

    private static String id(JsonObject session) {
        return session.getAsJsonObject("userInfo").get("userId").getAsString();
    }

    private void like(JsonObject from, JsonObject to) throws Exception {
        // A likeFlag of true records a like from one user to the other.
        post("card/like", from.get("token").getAsString(), Map.of("userId", id(to), "likeFlag", true));
    }

    private void moveTo(JsonObject user, double latitude, double longitude) throws Exception {
        // The user's own nick name is sent back along with the new coordinates.
        post("user/updateBasic", user.get("token").getAsString(), Map.of("nickName",
                user.getAsJsonObject("userInfo").get("nickName").getAsString(), "latitude", latitude, "longitude", longitude));
    }

    private void open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    /** The texts of one view of each row of a list. */
    private List<String> texts(int listId, int textId) {
        // Idles the main looper for 20 fake milliseconds so pending layout runs before reading.
        // Only laid-out children are read, and a hidden list gives an empty list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = root.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void mutualLikesAreMatchesAndNearUsersShowInTheBar() throws Exception {
        // Mia and Ann like each other, Bob likes Mia only and Mia likes Zed only. The matches row
        // must hold Ann alone. Bob and Zed are moved to distinct coordinates, and the near-by text
        // lists Ann and Bob but not Zed.
        JsonObject me = register("Mia", 2), ann = register("Ann", 1), bob = register("Bob", 1), zed = register("Zed", 1);
        like(me, ann);
        like(ann, me);
        like(bob, me);
        like(me, zed);
        moveTo(bob, 40.7357, -74.1724);
        moveTo(zed, 51.5072, -0.1276);
        signIn(me);
        open();
        waitFor(() -> texts(R.id.message_matches_rv, R.id.message_matches_item_name_tv).equals(Arrays.asList("Ann")));
        TextView nearBy = root.findViewById(R.id.message_near_by_tv);
        waitFor(nearBy::isShown);
        assertEquals("2 people near you: Ann, Bob", nearBy.getText().toString());
        RecyclerView matches = root.findViewById(R.id.message_matches_rv);
        // The IM has no info for Ann before the tap. Tapping her match row registers her name and
        // starts ConversationActivity with her id as targetId.
        assertNull(RongIM.getInstance().getUserInfo(id(ann)));
        matches.getChildAt(0).performClick();
        UserInfo chatUser = RongIM.getInstance().getUserInfo(id(ann));
        assertEquals("Ann", chatUser.getName());
        Intent chat = nextStarted();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(id(ann), chat.getStringExtra("targetId"));
    }

    /** A text from a user of the app, carrying the sender's info as the sender's IM attaches it. */
    private static Message from(JsonObject sender, String to, String text, long time) {
        TextMessage content = new TextMessage(text);
        content.setUserInfo(new UserInfo(id(sender), sender.getAsJsonObject("userInfo").get("nickName").getAsString(), null));
        // The long time orders the conversations, with a later time listed first.
        return new Message(id(sender), to, content, time);
    }

    @Test
    public void conversationsShowTheirSendersLatestFirstAndANewMessageAtOnce() throws Exception {
        JsonObject me = register("Mia", 2), ann = register("Ann", 1), bob = register("Bob", 1);
        like(me, ann);
        like(ann, me);
        signIn(me);
        RongIM.getInstance().connect(id(me));
        // Ann's message arrives before the fragment opens, so it shows on load. Bob's later
        // message, sent after open, must show at once and on top, even though Bob is not a match.
        RongIM.getInstance().deliver(from(ann, id(me), "Hello Mia", 1000L));
        open();
        assertEquals(Arrays.asList("Ann"), texts(R.id.message_conversations_rv, R.id.message_conversation_name_tv));
        RongIM.getInstance().deliver(from(bob, id(me), "Hi there", 2000L));
        assertEquals(Arrays.asList("Bob", "Ann"), texts(R.id.message_conversations_rv, R.id.message_conversation_name_tv));
        assertEquals(Arrays.asList("Hi there", "Hello Mia"), texts(R.id.message_conversations_rv, R.id.message_conversation_content_tv));
        ((RecyclerView) root.findViewById(R.id.message_conversations_rv)).getChildAt(0).performClick();
        // Tapping the top row opens the chat titled with that sender's name.
        assertEquals("Bob", nextStarted().getStringExtra("title"));
    }
}
