/*
 * Runs the card tab end to end under Robolectric against the test server. Users are registered and
 * profiled through HTTP posts, one of them is signed in locally, and MainActivity is built; the
 * test then waits on the tab's state text or on the card panel. When a card is liked or passed, it
 * starts a LikeService, but the test runs that service itself from the next started intent and
 * waits for the server store to record the choice. Two tests set system properties to give the app
 * a location or an unreachable server.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvolix.curvy.activity.MainActivity;
import com.galvolix.curvy.activity.RegisterDetailsActivity;
import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.entity.UserDetailInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.card.service.LikeService;
import com.zentafen.card.view.CardPanelView;
import com.zentafen.library.entity.LikeChooseInfo;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.main.activity.EditContactActivity;
import com.zentafen.main.view.MainTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The card tab in the main screen: the profile checks, a deck of users registered on the server
 * liked, passed and blocked, a mutual like, the location stored, and the cap, empty and failed
 * states.
 */
public class CardTest extends AppTestCase {
    /**
     * Set by openCards and by the tab test, so that later steps in the same test look up views in
     * that activity.
     */
    private MainActivity main;

    private static JsonElement json(String text) {
        // Gson's parseString reads leniently, which is why the bodies here can use unquoted keys
        // and single-quoted strings.
        return JsonParser.parseString(text);
    }

    /** Signs up a user with the details, answers and interest the checks ask for. */
    private JsonObject profiled(String nick) throws Exception {
        JsonObject session = register(nick, 1);
        String token = session.get("token").getAsString();
        // Sets detail codes 1 to 10, each with type 1 and value '1'; then three answers and one
        // interest follow.
        for (int code = 1; code <= 10; code++) post("user/updateDetail", token, json("{code:" + code + ",type:1,value:'1'}"));
        for (int id = 1; id <= 3; id++) post("user/submitAnswer", token, json("{id:" + id + ",answer:'Yes'}"));
        post("user/updateInterests", token, json("[{code:1,type:2,value:'1'}]"));
        return session;
    }

    /** Signs the user in with the contacts feature off (the contact check is tested apart). */
    private String signInWithoutContacts(JsonObject session) {
        AppUserInfo me = signIn(session);
        // The flag is changed on the returned object, and it only takes effect once that object is
        // stored back into AppUserManager.
        me.getConfigInfo().setContactFlag(false);
        AppUserManager.Instance().setUserInfo(me);
        return me.getUserId();
    }

    private void choose(JsonObject session, String userId, boolean like) throws Exception {
        // The boolean is concatenated as a bare literal, so a pass sends a body such as
        // {userId:'42',likeFlag:false}.
        post("card/like", session.get("token").getAsString(), json("{userId:'" + userId + "',likeFlag:" + like + "}"));
    }

    private static String id(JsonObject session) {
        return session.getAsJsonObject("userInfo").get("userId").getAsString();
    }

    /** Opens the main screen; the card tab's state text once it stops loading, or "cards". */
    private String openCards() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView stateTv = main.findViewById(R.id.card_state_tv);
        // Done when the state text is shown and no longer reads as loading, or, while it is
        // hidden, when the card panel is shown.
        waitFor(() -> stateTv.isShown() ? !stateTv.getText().toString().equals(main.getString(R.string.card_state_loading))
                : main.findViewById(R.id.card_panel_view).isShown());
        return stateTv.isShown() ? stateTv.getText().toString() : "cards";
    }

    /** Runs the like service the card started, as the host does, until its choice is stored. */
    private void runLikeService(String from, String to, boolean like) {
        // Robolectric records started services without running them, so the intent is taken here
        // and the service is created and started by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LikeService.class, started).create().startCommand(0, 1);
        waitFor(() -> server.store().hasChosen(from, to, like));
        // Advances the main looper's clock by 600 ms so that delayed main-thread work queued after
        // the choice runs before the next card is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void theChecksAskForDetailsFirstThenForContacts() throws Exception {
        // Ann is registered but not profiled, so the first check starts RegisterDetailsActivity
        // with three undone detail ids.
        signIn(register("Ann", 2));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent details = nextStarted();
        assertEquals(RegisterDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntArrayExtra("undoneDetailIds").length);
        signIn(profiled("Bea"));
        // Posting the tab array on the event bus runs the checks again for Bea. She is profiled
        // but still has contacts on, so EditContactActivity comes next.
        EventBusManager.Instance().post(new MainTabType[]{MainTabType.Card, MainTabType.Me});
        Intent contacts = nextStarted();
        assertEquals(EditContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertNotNull(contacts.getExtras().getSparseParcelableArray("sparseContactInfos"));
    }

    @Test
    public void aDeckOfRegisteredUsersIsLikedPassedAndBlocked() throws Exception {
        String me = signInWithoutContacts(profiled("Ann"));
        JsonObject bea = register("Bea", 2);
        String cat = id(register("Cat", 2)), dan = id(register("Dan", 1));
        // Bea likes Ann before the deck opens, so liking Bea in return makes a mutual like and
        // starts the LikeEachOther route.
        choose(bea, me, true);
        assertEquals("cards", openCards());
        CardPanelView panel = main.findViewById(R.id.card_panel_view);
        // The three cards (Bea, Cat and Dan) come in the order the server sends them, so each card
        // is handled by its user id rather than by its position.
        for (int i = 0; i < 3; i++) {
            UserDetailInfo top = (UserDetailInfo) panel.getObject();
            String user = top.getBaseInfo().getUserId();
            assertEquals(top.getBaseInfo().getNickName(), ((TextView) panel.findViewById(R.id.match_card_item_name_tv)).getText().toString());
            if (user.equals(id(bea))) {
                swipeRight(panel);
                runLikeService(me, user, true);
                Intent match = nextStarted();
                // The match route's dataJson query parameter carries the liked user's id.
                assertEquals("/LikeEachOther/params", match.getData().getPath());
                assertTrue(match.getData().getQueryParameter("dataJson").contains(user));
            } else if (user.equals(cat)) {
                main.findViewById(R.id.card_pass_ib).performClick();
                runLikeService(me, user, false);
            } else {
                // Blocking takes two dialogs: the first item of the menu dialog, then the button
                // labelled as block in the next dialog. The looper is idled so each dialog is
                // shown before it is read.
                panel.findViewById(R.id.match_card_item_right_view).performClick();
                ShadowLooper.idleMainLooper();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
                ShadowLooper.idleMainLooper();
                click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), main.getString(R.string.lab_block));
                // Waits both for the server to record the block and for the panel to move on from
                // the blocked card.
                waitFor(() -> server.store().hasBlocked(me, dan) && panel.getObject() != top);
                // Blocking also starts a LikeService carrying a pass for Dan. Only its extra is
                // read here; the service is not run.
                LikeChooseInfo pass = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getParcelableExtra("likeChooseInfo");
                assertEquals(dan + " false", pass.getUserId() + " " + pass.isLikeFlag());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            }
        }
        // After all three cards are handled, the state text offers the next round.
        assertEquals(main.getString(R.string.card_state_next_round), ((TextView) main.findViewById(R.id.card_state_tv)).getText());
    }

    /**
     * Drags at mid height from x 20 to 20 short of the right edge, in four events 50 ms apart. On
     * a 400-pixel-wide panel, for example, the finger goes 20, 60, 380.
     */
    private static void swipeRight(View panel) {
        float y = panel.getHeight() / 2f, x = panel.getWidth() - 20;
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 60, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search that clicks the first Button whose text equals text. It returns true as
     * soon as one is clicked, so later siblings are skipped, and false when none matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view.performClick();
        // The instanceof test inside the loop condition makes a leaf view skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void leavingTheTabByTwoWhileTheDeckLoadsKeepsTheDeckForTheReturn() throws Exception {
        signInWithoutContacts(profiled("Ann"));
        register("Bea", 2);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabView tabs = main.findViewById(R.id.main_tab_view);
        // The clicks on tab children 4, 1 and 4 run without idling, so the deck request started by
        // setup is still pending while the tab is left and reopened.
        tabs.getChildAt(4).performClick();
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(4).performClick();
        waitFor(() -> main.findViewById(R.id.card_panel_view) != null
                && main.findViewById(R.id.card_panel_view).getVisibility() == View.VISIBLE);
        // After the deck shows, switching to child 0 and idling must leave the panel shown with
        // Bea still on top.
        tabs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        CardPanelView panel = main.findViewById(R.id.card_panel_view);
        assertTrue(panel.isShown());
        assertEquals("Bea", ((TextView) panel.findViewById(R.id.match_card_item_name_tv)).getText().toString());
    }

    @Test
    public void pastTheDailyChoicesTheServerAnswers6100AndTheCapShows() throws Exception {
        JsonObject session = profiled("Ann");
        // Registers eleven other users and passes on the first ten. The eleventh is left unseen,
        // so the deck is not simply empty, and the cap state is expected instead.
        for (int i = 0; i < 11; i++) {
            String other = id(register("User" + i, 2));
            if (i < 10) choose(session, other, false);
        }
        signInWithoutContacts(session);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.card_state_cap), openCards());
    }

    @Test
    public void noOtherUsersShowTheEmptyStateAndAFailedRequestTheFailedState() throws Exception {
        JsonObject session = profiled("Ann");
        signInWithoutContacts(session);
        // The app reads this property as latitude, longitude, city, region and country. It is
        // cleared as soon as the tab has loaded.
        System.setProperty("pluser.location", "51.5,-0.12,London,England,United Kingdom");
        String state = openCards();
        System.clearProperty("pluser.location");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.card_state_empty), state);
        // The server's user detail shows the city taken from that location.
        JsonObject stored = post("user/detail", session.get("token").getAsString(), json("{}")).getAsJsonObject("data");
        assertEquals("London", stored.getAsJsonObject("baseInfo").get("cityName").getAsString());
        // Nothing listens on port 1 of localhost, so the retry click must end in the failed state.
        System.setProperty("pluser.server", "http://localhost:1/");
        main.findViewById(R.id.card_state_bt).performClick();
        TextView stateTv = main.findViewById(R.id.card_state_tv);
        waitFor(() -> main.getString(R.string.card_state_failed).contentEquals(stateTv.getText()));
    }
}
