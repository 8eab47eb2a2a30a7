/*
 * Hosts MeFragment alone in a plain FragmentActivity and reads the first header view from its
 * refresh view's recycler. Tests first put a user's data on the test server through its endpoints
 * and then sign in, so the header reflects what the server returns. text reads one TextView, and
 * texts walks a view tree depth first. click moves the fake clock forward and idles the main
 * looper around a tap, and open also launches the activity that tap started.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvolix.curvy.fragment.MeFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.interact.entity.SignActivityInfo;
import com.zentafen.library.view.GeneralRefreshView;
import com.galvolix.curvy.activity.BuyCoinsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The Me tab: its header from the server's detail of the user, the coins view, the daily sign-in
 * and the gift package.
 */
public class MeTest extends AppTestCase {

    /**
     * The Me tab in a host screen; its header, once built.
     */
    static View openMe() {
        // A plain FragmentActivity host lets the tab be tested without MainActivity and its tabs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        List<View> headers = ((GeneralRefreshView) me.getView().findViewById(R.id.general_refresh_content_view))
                .getAppRecyclerView().getHeaderViews();
        // The header is added after loading, so this waits until the recycler's header list has an
        // entry and then takes the first.
        waitFor(() -> !headers.isEmpty());
        return headers.get(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String texts(View root) {
        // Each TextView adds its text followed by a newline, and children follow in order. For
        // example, a layout holding TextViews "A" and "B" gives "A\nB\n". A view that is neither a
        // TextView nor a group gives "".
        StringBuilder builder = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            builder.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return builder.toString();
    }

    static void click(View view) {
        // Each tap comes one fake second after the previous one, so taps made back to back are
        // spaced apart in the app's view of time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The return type is inferred from the caller, so the cast to T happens at the assignment.
     */
    static <T extends Activity> T open(View view) throws Exception {
        click(view);
        return launch(nextStarted());
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    public void headerShowsWhatTheServerHolds() throws Exception {
        JsonObject session = register("Anna", 2);
        String token = session.get("token").getAsString();
        // The bodies use lenient JSON with unquoted keys and single quotes, which
        // JsonParser.parseString accepts.
        post("user/updateDetail", token, json("{code: 3, type: 1, value: '5'}"));
        post("user/submitAnswer", token, json("{id: 2, answer: 'A walk by the sea'}"));
        post("user/updateInterests", token, json("[{code: 4, type: 2, value: '2'}]"));
        post("user/updatePreference", token, json("{gender: '1', ageRange: '3,8'}"));
        post("user/updateAlbums", token, json("[{url: 'http://localhost/a.png'}]"));
        signIn(session);
        View header = openMe();
        waitFor(() -> text(header, R.id.me_header_item_nick_name_tv).equals("Anna"));
        // The expected strings are what the header shows for the details, interests and preference
        // posted above.
        assertTrue(text(header, R.id.me_header_item_age_address_tv).endsWith(", Woman · New York, United States"));
        assertTrue(text(header, R.id.me_header_item_extra_type1_tv).startsWith("170 cm"));
        // The two about views are joined. The first holds the answered question, its answer and a
        // remove mark. The second is the empty prompt with a "+".
        assertEquals("My ideal first date is...\nA walk by the sea\n×\nPick a question and answer it\n\n+\n",
                texts(header.findViewById(R.id.me_header_item_about_one_view)) + texts(header.findViewById(R.id.me_header_item_about_two_view)));
        assertEquals("Rock\n", texts(header.findViewById(R.id.me_header_item_interests_labels_view)));
        assertTrue(text(header, R.id.me_header_item_preference_tv).startsWith("20 - 25, Show me: Man"));
        assertEquals("Public photos (1)", text(header, R.id.me_header_item_photos_count_tv));
        // The coins view is not part of the fragment's header, so it is reached through the
        // window's root view.
        click(header.getRootView().findViewById(R.id.header_layout_coins_view));
        assertEquals(BuyCoinsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dailySignInGivesTheDaysCoinsOnceADay() throws Exception {
        signIn(register("Cleo", 2));
        View header = openMe();
        click(header.findViewById(R.id.me_header_item_vip_become_ib));
        Intent intent = nextStarted();
        List<SignActivityInfo.DayInfo> days = intent.getParcelableArrayListExtra("dayInfoList");
        // The sign-in screen gets its seven days as a parcelable list: day 1 is not signed yet and
        // day 3 is worth 30 coins.
        assertTrue(days.size() == 7 && !days.get(0).isSigned() && days.get(2).getCoins() == 30);
        Activity sign = launch(intent);
        click(sign.findViewById(R.id.header_layout_right_operate_view));
        // Signing in gives day 1's 10 coins, shown in the coins view, and marks day 1 with a
        // check.
        waitFor(() -> text(header.getRootView(), R.id.header_layout_coins_view).equals("10"));
        assertTrue(texts(sign.getWindow().getDecorView()).contains("Day 1: 10 coins ✓\nDay 2: 20 coins\n"));
        // A second tap on the same fake day is refused with a toast.
        click(sign.findViewById(R.id.header_layout_right_operate_view));
        waitFor(() -> "You have already signed in today.".equals(ShadowToast.getTextOfLatestToast()));
        click(header.findViewById(R.id.me_header_item_vip_become_ib));
        // The reopened list must show day 1 signed and day 2 still open.
        days = nextStarted().getParcelableArrayListExtra("dayInfoList");
        assertTrue(days.get(0).isSigned() && !days.get(1).isSigned());
    }

    @Test
    public void giftPackageListsTheGiftsReceived() throws Exception {
        JsonObject session = register("Dora", 2);
        JsonObject bob = register("Bob", 1);
        // Bob needs coins on the server for gift/send to succeed. The code 200 shows that the send
        // went through.
        server.store().user(bob.getAsJsonObject("userInfo").get("userId").getAsString()).setCoins(100);
        JsonObject gift = json("{giftId: '1'}").getAsJsonObject();
        gift.addProperty("targetId", session.getAsJsonObject("userInfo").get("userId").getAsString());
        assertEquals(200, post("gift/send", bob.get("token").getAsString(), gift).get("code").getAsInt());
        signIn(session);
        // Taps the package button, launches the screen it started, and waits for the received
        // gift's row.
        Activity gifted = open(openMe().findViewById(R.id.me_header_item_package_ib));
        waitFor(() -> texts(gifted.getWindow().getDecorView()).contains("Rose from Bob"));
    }
}
