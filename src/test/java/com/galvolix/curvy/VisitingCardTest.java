/*
 * Tests the user visiting card against the test server held by AppTestCase. The first test
 * registers two users and fills the second one's profile through server calls. It then opens her
 * card by its deep link, checks the shown fields and the recorded visit, and opens her second
 * photo. Finally it reports and then blocks her through the header menu, checking the server's
 * store after each. The second test opens a card with nobody signed in and expects a hand-off to
 * the splash screen.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvolix.curvy.activity.SplashActivity;
import com.galvolix.curvy.activity.UserVisitingCardActivity;
import com.google.gson.JsonObject;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.view.ConstrainImageView;
import com.zentafen.library.view.EmptyRelativeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class VisitingCardTest extends AppTestCase {

    @Test
    public void cardShowsTheServerDetailAndReportAndBlockReachTheServer() throws Exception {
        String myId = signIn(register("Adam", 1)).getUserId();
        JsonObject beth = register("Beth", 2);
        String token = beth.get("token").getAsString();
        String bethId = beth.getAsJsonObject("userInfo").get("userId").getAsString();
        post("user/updateDetail", token, detail(1, 1, "2"));
        post("user/updateInterests", token, List.of(detail(4, 2, "3")));
        post("user/submitAnswer", token, Map.of("id", 1, "answer", "Bad puns"));
        // Two album entries so the click below can pick the second photo and expect the index 2 /
        // 2.
        post("user/updateAlbums", token, List.of(Map.of("url", server.url() + "a"), Map.of("url", server.url() + "b")));

        UserVisitingCardActivity card = openCard(bethId);
        assertEquals("Beth", text(card, R.id.header_layout_content_tv));
        // Compared through Tools.getAgeByBirth rather than a fixed number, so the check does not
        // go stale as time passes.
        assertEquals(String.valueOf(Tools.getAgeByBirth("1995-05-20")), text(card, R.id.activity_user_visiting_card_age_tv));
        View content = card.findViewById(R.id.activity_user_visiting_card_content_layout);
        // Each value must be the whole text of some TextView in the content area, because find
        // compares full texts; a label that adds a prefix or suffix fails.
        for (String shown : new String[]{"Engineer", "Jazz", "Bad puns", "New York · United States"}) {
            assertTrue(shown, find(content, shown) != null);
        }
        assertTrue(server.store().hasVisited(myId, bethId));
        // A one-element array because the lambda may only capture effectively final locals. The
        // count rises only for ConstrainImageViews because of the &&. Traced: first photo, 0 == 1
        // is false and the count becomes 1; second photo, 1 == 1 is true.
        int[] photos = {0};
        find(content, v -> v instanceof ConstrainImageView && photos[0]++ == 1).performClick();
        // The photo click starts a new activity, which is launched here; for the second of two
        // photos its index must read 2 / 2.
        assertEquals("2 / 2", text(launch(nextStarted()), R.id.activity_network_resource_check_index_tv));

        // Item 1 of the operation menu leads to the report dialog; item 0, used below, leads to
        // the dialog that holds Block.
        chooseOperation(card, 1);
        // Picking the first reason reports the user and finishes the card. The stored report row
        // is reporter, reported user, reason.
        shadowOf((AlertDialog) dialog(card, "reportDialog").getDialog()).clickOnItem(0);
        waitFor(card::isFinishing);
        assertArrayEquals(new String[]{myId, bethId, "Fake profile"}, server.store().reports().get(0));

        // Opened anew because the reported card has finished.
        card = openCard(bethId);
        chooseOperation(card, 0);
        find(dialog(card, "userRelatedDialog").getDialog().getWindow().getDecorView(), "Block").performClick();
        waitFor(card::isFinishing);
        assertTrue(server.store().hasBlocked(myId, bethId));
    }

    @Test
    public void withoutASignedInUserTheCardGoesToTheSplash() {
        // No sign-in happens in this test, so the card must hand off to SplashActivity and finish
        // itself, whatever user id the link names.
        Uri uri = Uri.parse("pluser://com.galvolix.curvy/UserDetail/params?userId=10001&nickName=Beth");
        UserVisitingCardActivity card = org.robolectric.Robolectric.buildActivity(UserVisitingCardActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    static JsonObject detail(int code, int type, String value) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", code);
        detail.addProperty("type", type);
        detail.addProperty("value", value);
        return detail;
    }

    /**
     * The card of Beth opened by its deep link, once its detail came.
     */
    static UserVisitingCardActivity openCard(String userId) throws Exception {
        // The host is the app's process name rather than a fixed string. The nickname is always
        // Beth, whatever userId is passed.
        Uri uri = Uri.parse("pluser://" + RuntimeEnvironment.getApplication().getApplicationInfo().processName)
                .buildUpon().appendPath("UserDetail").appendPath("params")
                .appendQueryParameter("userId", userId).appendQueryParameter("nickName", "Beth").build();
        UserVisitingCardActivity card = launch(new Intent(Intent.ACTION_VIEW, uri)
                .setClass(RuntimeEnvironment.getApplication(), UserVisitingCardActivity.class));
        EmptyRelativeView emptyView = card.findViewById(R.id.activity_user_visiting_card_empty_interaction_view);
        // The empty view turning GONE is the sign that the card's detail has arrived; assertions
        // run before that could read unfilled views.
        waitFor(() -> emptyView.getVisibility() == View.GONE);
        return card;
    }

    private static void chooseOperation(UserVisitingCardActivity card, int item) {
        card.findViewById(R.id.header_layout_right_operate_view).performClick();
        shadowOf((AlertDialog) dialog(card, "operateSelectDialog").getDialog()).clickOnItem(item);
        // Idling the main looper runs the work posted by the item click, such as showing the next
        // dialog, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(UserVisitingCardActivity card, String tag) {
        // Fragment transactions are committed later on the main looper, so it is idled first;
        // otherwise findFragmentByTag could still return null for a dialog just shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) card.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * The first view within root, in drawing order, that is wanted; null when none.
     */
    static View find(View root, Predicate<View> wanted) {
        // Pre-order, depth first: the root is tested before its children, and the first match ends
        // the search. With a stateful predicate such as the photo counter, this order decides
        // which view matches.
        if (wanted.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }
}
