/*
 * Tests ContactsFragment hosted in a bare FragmentActivity. Likes, passes, visits and blocks are
 * made between registered users through server posts, and then the fragment's shown views are
 * searched. The views helper idles the main looper on every visit, so polling with waitFor lets
 * loads finish. Tab titles are found by text; row names, locks and row bodies are found by view
 * id.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvolix.curvy.fragment.ContactsFragment;
import com.google.gson.JsonObject;
import com.zentafen.contacts.R;
import com.galvolix.curvy.activity.PlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The contacts tab: likes and visits made through the server, in their tabs; locked rows; the
 * new flag cleared on open.
 */
public class ContactsTest extends AppTestCase {
    /**
     * Sessions as returned by register; me is the one signed in.
     */
    private JsonObject me, ann, bob;
    private ContactsFragment fragment;

    private void users(boolean vip) throws Exception {
        me = register("Mia", 2);
        ann = register("Ann", 1);
        bob = register("Bob", 1);
        // Only the local session JSON gets vipFlag, before signIn, and that decides whether rows
        // show locked.
        me.getAsJsonObject("userInfo").addProperty("vipFlag", vip);
        signIn(me);
    }

    private JsonObject post(String path, JsonObject session, Object body) throws Exception {
        return post(path, session.get("token").getAsString(), body);
    }

    private void like(JsonObject from, JsonObject to) throws Exception {
        post("card/like", from, Map.of("userId", id(to), "likeFlag", true));
    }

    private static String id(JsonObject session) {
        return session.getAsJsonObject("userInfo").get("userId").getAsString();
    }

    private void open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ContactsFragment();
        Bundle arguments = new Bundle();
        // The fragment opens on child tab 0.
        arguments.putInt("childTab", 0);
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its view exists once open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** The views of the shown screen that match: by id, or TextViews by text. */
    private List<View> views(View view, int id, String text) {
        // Each visit advances the looper 20 ms, so one search of a deep tree also moves pending
        // loads forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<View> found = new ArrayList<>();
        // A view counts only if it is shown and either has the id or is a TextView whose text
        // equals text. A null text matches by id only, and tab passes id 0 to match by text.
        if (view.isShown() && (view.getId() == id || view instanceof TextView && text != null
                && text.contentEquals(((TextView) view).getText()))) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), id, text));
        }
        return found;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View name : views(fragment.getView(), R.id.contacts_child_item_name_tv, null)) names.add(((TextView) name).getText().toString());
        return names;
    }

    private View tab(String title) {
        // The first shown view whose text is the title; an IndexOutOfBoundsException if there is
        // none.
        return views(fragment.getView(), 0, title).get(0);
    }

    /** The count shown on a tab title, "" when hidden. */
    private String badge(String title) {
        // The badge is taken as the second child of the title's parent and is read only while
        // shown.
        TextView badge = (TextView) ((ViewGroup) tab(title).getParent()).getChildAt(1);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    private int newCount(String tab) throws Exception {
        // The server's count of new records for a tab key such as LikedMe.
        return post("contacts/statistic", me, Map.of()).getAsJsonObject("data").get(tab).getAsInt();
    }

    @Test
    public void likesAndVisitsAppearInTheirTabs() throws Exception {
        users(true);
        JsonObject cal = register("Cal", 1), dan = register("Dan", 1);
        // Ann, Bob and Cal like Mia, Dan passes, Bob views her detail, she likes Bob and blocks
        // Cal. So Liked Me expects Bob and Ann (count 2), Visitors expects Bob (count 1), and My
        // Likes expects Bob.
        like(ann, me);
        like(bob, me);
        like(cal, me);
        post("card/like", dan, Map.of("userId", id(me), "likeFlag", false));
        post("user/detail", bob, Map.of("param", id(me)));
        like(me, bob);
        post("user/block", me, Map.of("param", id(cal)));
        open();
        waitFor(() -> names().equals(Arrays.asList("Bob", "Ann")));
        assertEquals("2", badge("Liked Me"));
        assertEquals("1", badge("Visitors"));
        tab("Visitors").performClick();
        waitFor(() -> names().equals(Arrays.asList("Bob")));
        tab("My Likes").performClick();
        waitFor(() -> names().equals(Arrays.asList("Bob")));
        assertEquals("", badge("My Likes"));
    }

    @Test
    public void lockedRowsOpenThePurchaseScreen() throws Exception {
        users(false);
        like(ann, me);
        like(me, bob);
        open();
        // Without VIP, the liker's name is masked to its first letter.
        waitFor(() -> names().equals(Arrays.asList("A******")));
        assertEquals(1, views(fragment.getView(), R.id.contacts_child_item_lock_iv, null).size());
        views(fragment.getView(), R.id.contacts_child_item_content_view, null).get(0).performClick();
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Contacts_likedMe_upgrade_success", play.getStringExtra("eventName"));
        // Tapping a locked row opens the purchase screen, but the record stays new on the server.
        assertEquals(1, newCount("LikedMe"));
        tab("My Likes").performClick();
        waitFor(() -> names().equals(Arrays.asList("Bob")));
        // Rows in My Likes carry neither a lock nor an upgrade label, even without VIP.
        assertEquals(0, views(fragment.getView(), R.id.contacts_child_item_lock_iv, null).size());
        assertEquals(0, views(fragment.getView(), R.id.contacts_child_upgrade_tv, null).size());
    }

    @Test
    public void openingANewRowClearsItsFlag() throws Exception {
        users(true);
        like(ann, me);
        JsonObject list = post("contacts/list", me, Map.of("tabType", "LikedMe", "page", 1, "size", 20));
        String recordId = list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        // Bob cannot clear a flag on Mia's record; the server answers with code 4004.
        assertEquals(4004, post("contacts/updateFlag", bob, Map.of("id", recordId, "tabType", "LikedMe")).get("code").getAsInt());
        open();
        waitFor(() -> names().equals(Arrays.asList("Ann")) && badge("Liked Me").equals("1"));
        views(fragment.getView(), R.id.contacts_child_item_content_view, null).get(0).performClick();
        Uri card = nextStarted().getData();
        assertEquals("/UserDetail/params", card.getPath());
        assertEquals(id(ann), card.getQueryParameter("userId"));
        // Opening the row clears its flag, both in the badge and in the server's count.
        waitFor(() -> badge("Liked Me").isEmpty());
        assertEquals(0, newCount("LikedMe"));
    }
}
