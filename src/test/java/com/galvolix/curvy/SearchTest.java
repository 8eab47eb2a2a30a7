/*
 * Runs the search screen against the test server. SearchFragment is hosted in a bare
 * FragmentActivity, each tab's list is found as the child fragment tagged with its SearchTabType
 * name, and counts and row names are read through the list's adapter. The first test seeds users
 * inside and outside the saved condition and checks paging, the Online and New tabs, and a next
 * page that fails. The second works the filter panel, then the SearchActivity it opens and the
 * card opened from a row. user and the signIn overload set up server data and the sign-in
 * preference that the fragment reads as its condition.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.curvy.activity.SearchActivity;
import com.galvolix.curvy.fragment.SearchFragment;
import com.google.gson.JsonObject;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.view.EmptyRelativeView;
import com.zentafen.library.view.GeneralRefreshView;
import com.zentafen.search.entity.SearchTabType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.MD5;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SearchTest extends AppTestCase {

    @Test
    public void tabsPageTheUsersThatMatchTheSavedCondition() throws Exception {
        JsonObject me = register("Sam", 1);
        // Ages 25 to 40 (age dictionary ids 8 and 23); 40 is in, 41 is not.
        user("Edge", 2, LocalDate.now().minusYears(40), null);
        // expected lists every user who should match: Edge plus W0 to W20, which makes 22 names.
        List<String> expected = new ArrayList<>(Arrays.asList("Edge"));
        for (int i = 0; i < 21; i++) {
            register("W" + i, 2);
            expected.add("W" + i);
        }
        // Each of these is shut out for one reason. Older is a year past the range, Man has the
        // other gender, Adam... rather, Sam blocked Blocked, and Blocker blocked Sam.
        user("Older", 2, LocalDate.now().minusYears(41), null);
        register("Man", 1);
        JsonObject blocked = register("Blocked", 2), blocker = register("Blocker", 2);
        post("user/block", token(me), param(id(blocked)));
        post("user/block", token(blocker), param(id(me)));
        signIn(me, "2", "23,8");
        SearchFragment fragment = host();

        GeneralRefreshView all = list(fragment, SearchTabType.All);
        // The first page must fill PAGE_SIZE rows, and one loadMore must bring the total to all
        // 22. Names are compared as sets, so the order does not matter here.
        waitFor(() -> count(all) == GeneralRefreshView.PAGE_SIZE);
        all.loadMore();
        waitFor(() -> count(all) == 22);
        assertEquals(new HashSet<>(expected), new HashSet<>(names(all)));

        // Online: only Edge, who posted as herself, among those who match.
        fragment.getView().findViewWithTag(SearchTabType.Online).performClick();
        waitFor(() -> count(list(fragment, SearchTabType.Online)) == 1);
        assertEquals(Arrays.asList("Edge"), names(list(fragment, SearchTabType.Online)));
        // New: the latest sign-up first.
        fragment.getView().findViewWithTag(SearchTabType.New).performClick();
        waitFor(() -> count(list(fragment, SearchTabType.New)) == GeneralRefreshView.PAGE_SIZE);
        // W20 is the last match to sign up, since the users registered after it all fall outside
        // the condition.
        assertEquals("W20", names(list(fragment, SearchTabType.New)).get(0));

        // A next page refused (the account is gone) keeps the rows shown and says so.
        post("user/disable", token(me), param(MD5.encrypt(PASSWORD)));
        GeneralRefreshView latest = list(fragment, SearchTabType.New);
        latest.loadMore();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The request failed, please try again.", ShadowToast.getTextOfLatestToast());
        // The failed page leaves the rows already loaded in place.
        assertEquals(GeneralRefreshView.PAGE_SIZE, count(latest));
    }

    @Test
    public void filterPanelSavesTheFilterAndShowsItsResults() throws Exception {
        JsonObject me = register("Sam", 1);
        register("Ann", 2);
        // Bea and Cal live in Boston, while Ann keeps the default city.
        user("Bea", 2, LocalDate.parse("1995-05-20"), "Boston");
        JsonObject cal = user("Cal", 1, LocalDate.parse("1990-01-02"), "Boston");
        signIn(me, "2", "23,8");
        SearchFragment fragment = host();
        GeneralRefreshView all = list(fragment, SearchTabType.All);
        // Before any filter runs, the preference's gender 2 leaves two rows, Ann and Bea, since
        // Cal and Sam are men.
        waitFor(() -> count(all) == 2);

        View root = fragment.getView();
        View panel = root.findViewById(R.id.fragment_search_filter_layout);
        root.findViewById(R.id.fragment_search_filter_tv).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        LinearLayout genders = root.findViewById(R.id.fragment_search_genders_layout);
        CheckBox man = (CheckBox) genders.getChildAt(0), woman = (CheckBox) genders.getChildAt(1);
        assertFalse(man.isChecked());
        assertTrue(woman.isChecked());
        // The spinners show the ages that the ids in "23,8" stand for.
        assertEquals("25", ((Spinner) root.findViewById(R.id.fragment_search_min_age_sp)).getSelectedItem());
        assertEquals("40", ((Spinner) root.findViewById(R.id.fragment_search_max_age_sp)).getSelectedItem());
        man.setChecked(true);
        ((EditText) root.findViewById(R.id.fragment_search_place_et)).setText("boston");
        root.findViewById(R.id.fragment_search_run_bt).performClick();

        assertEquals(View.GONE, panel.getVisibility());
        String saved = Tools.getDataParam("searchFilterKey");
        // The saved JSON keeps the ageRange ids as given and the place as typed. Checking man
        // turns gender into "1,2", and lower-case "boston" must still find users whose city is
        // "Boston".
        assertEquals("{\"condition\":{\"gender\":\"1,2\",\"ageRange\":\"23,8\"},\"place\":\"boston\"}", saved);
        Intent started = nextStarted();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The results screen gets exactly the saved filter string as its search parameter.
        assertEquals(saved, started.getStringExtra("searchParamJson"));
        SearchActivity results = launch(started);
        GeneralRefreshView list = results.findViewById(R.id.activity_search_refresh_view);
        waitFor(() -> count(list) == 2);
        assertEquals(new HashSet<>(Arrays.asList("Bea", "Cal")), new HashSet<>(names(list)));
        // The tab's lists follow the saved filter.
        waitFor(() -> new HashSet<>(names(all)).equals(new HashSet<>(Arrays.asList("Bea", "Cal"))));

        // A row opens the user's card.
        row(list, names(list).indexOf("Cal")).performClick();
        // The card is opened by a deep link whose path and query carry the user's id and nickname.
        Uri card = nextStarted().getData();
        assertEquals("/UserDetail/params", card.getPath());
        assertEquals(id(cal), card.getQueryParameter("userId"));
        assertEquals("Cal", card.getQueryParameter("nickName"));
    }

    /**
     * A user of the birthday and city (null: New York), set through the server as that user.
     */
    private JsonObject user(String nickName, int gender, LocalDate birthday, String city) throws Exception {
        // deepCopy leaves the session's own userInfo unchanged while birthday and city are edited
        // for the update call, and a reply code other than 200 fails the test.
        JsonObject session = register(nickName, gender);
        JsonObject basic = session.getAsJsonObject("userInfo").deepCopy();
        basic.addProperty("birthday", birthday.toString());
        if (city != null) basic.addProperty("cityName", city);
        assertEquals(200, post("user/updateBasic", token(session), basic).get("code").getAsInt());
        return session;
    }

    /**
     * Signs in with a preference; the app keeps it as the saved filter's condition.
     */
    private void signIn(JsonObject session, String gender, String ageRange) {
        // Adds the preference to the session's userInfo before signing in, so the caller's session
        // object is changed too.
        JsonObject preference = new JsonObject();
        preference.addProperty("gender", gender);
        preference.addProperty("ageRange", ageRange);
        session.getAsJsonObject("userInfo").add("preference", preference);
        signIn(session);
    }

    /**
     * commitNow adds the fragment synchronously, so it is attached by the time host returns.
     */
    private static SearchFragment host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchFragment fragment = new SearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * child is a one-slot array because the lambda can only capture effectively final locals. The
     * method waits until the tab's child fragment exists and has a view, then casts that root view
     * to GeneralRefreshView.
     */
    private static GeneralRefreshView list(SearchFragment fragment, SearchTabType tabType) {
        Fragment[] child = new Fragment[1];
        waitFor(() -> (child[0] = fragment.getChildFragmentManager().findFragmentByTag(tabType.name())) != null
                && child[0].getView() != null);
        return (GeneralRefreshView) child[0].getView();
    }

    /**
     * Returns -1 until the empty view reports Complete. A wait for a count, even 0, cannot pass
     * while a load is still running.
     */
    private static int count(GeneralRefreshView list) {
        boolean loaded = list.getEmptyView().getLoadingType() == EmptyRelativeView.RefreshEnum.Complete;
        return loaded ? list.getAppRecyclerView().getAdapter().getItemCount() : -1;
    }

    /**
     * The row at the position, made and bound by the list's adapter.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(GeneralRefreshView list, int position) {
        RecyclerView.Adapter adapter = list.getAppRecyclerView().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.getAppRecyclerView(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Builds one fresh row per adapter item and reads its name view.
     */
    private static List<String> names(GeneralRefreshView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAppRecyclerView().getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.search_item_name_tv)).getText().toString());
        }
        return names;
    }

    private static String token(JsonObject session) {
        return session.get("token").getAsString();
    }

    private static String id(JsonObject session) {
        return session.getAsJsonObject("userInfo").get("userId").getAsString();
    }

    /**
     * Gives the {"param": value} body that the block and disable calls take.
     */
    private static JsonObject param(String value) {
        JsonObject body = new JsonObject();
        body.addProperty("param", value);
        return body;
    }
}
