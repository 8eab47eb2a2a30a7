/*
 * Each test signs in a newly registered user and opens MainActivity through open, which passes a
 * childTab extra. Tabs are read as MainTabView children, and icon unwraps a tab whose child is a
 * wrapper. Tab events, counts and the push token are driven by posting objects on EventBusManager.
 * Results are read back from the views, the pager, AppUserManager and the server store. Back
 * presses are sent straight to onKeyDown.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvolix.curvy.activity.MainActivity;
import com.zentafen.contacts.fragment.ContactsFragment;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.event.MainNotifyInfo;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.view.BadgeView;
import com.zentafen.main.event.FcmTokenInfo;
import com.zentafen.main.view.MainTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: its five tabs, tab events that leave the tab alone, the push token and double
 * back to exit.
 */
public class MainScreenTest extends AppTestCase {

    /**
     * The childTab extra goes to MainActivity. The first test checks that it reaches
     * ContactsFragment's arguments unchanged as 1.
     */
    private MainActivity open(int childTab) throws Exception {
        signIn(register("Ann", 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("childTab", childTab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A tab's icon, also where a count's badge wraps it. */
    private static ImageView icon(MainTabView tabs, int position) {
        View tab = tabs.getChildAt(position);
        return (ImageView) (tab instanceof ViewGroup ? ((ViewGroup) tab).getChildAt(0) : tab);
    }

    @Test
    public void fiveTabsWithTheAppsIconsSelectedByTapNotByTabEventsAndTheirCounts() throws Exception {
        MainActivity main = open(1);
        MainTabView tabs = main.findViewById(R.id.main_tab_view);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        int[] icons = {R.drawable.tab1_style, R.drawable.tab2_style, R.drawable.tab3_style, R.drawable.tab4_style, R.drawable.tab5_style};
        assertEquals(icons.length, tabs.getChildCount());
        for (int i = 0; i < icons.length; i++) {
            // getCreatedFromResId gives the resource each drawable was built from, so each of the
            // five positions must carry its own style in order.
            assertEquals(icons[i], shadowOf(icon(tabs, i).getDrawable()).getCreatedFromResId());
        }
        icon(tabs, 2).performClick();
        // The condition is always true. The call is here only for what waitFor does before it
        // checks, so the tab click settles before the pager is read.
        waitFor(() -> true);
        assertEquals(2, pager.getCurrentItem());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactsFragment) assertEquals(1, fragment.requireArguments().getInt("childTab"));
        }
        // An array of tab types is a tab event. The pager stays on 2, so such an event does not
        // move the current page.
        EventBusManager.Instance().post(new MainTabType[]{MainTabType.Card, MainTabType.Me});
        assertEquals(2, pager.getCurrentItem());

        // A Contacts count of 3 shows as badge text on tab 2, found by its BadgeView.class tag. A
        // count of 0 then hides the badge.
        EventBusManager.Instance().post(new MainNotifyInfo(MainTabType.Contacts, 3));
        TextView badge = tabs.getChildAt(2).findViewWithTag(BadgeView.class);
        assertEquals("3", badge.getText().toString());
        EventBusManager.Instance().post(new MainNotifyInfo(MainTabType.Contacts, 0));
        assertEquals(View.GONE, badge.getVisibility());
        // Selects Me, posts a count for Me, then goes back to Contacts. The Me icon must not stay
        // selected, so a count does not hold a tab's selection.
        icon(tabs, 4).performClick();
        EventBusManager.Instance().post(new MainNotifyInfo(MainTabType.Me, 1));
        icon(tabs, 2).performClick();
        assertFalse(icon(tabs, 4).isSelected());
    }

    @Test
    public void aNewPushTokenIsSentToTheServerAndStored() throws Exception {
        open(0);
        // A new token event makes the app send the token. The test waits until AppUserManager
        // holds it, then checks the server's stored value for this user.
        EventBusManager.Instance().post(new FcmTokenInfo("device-token-2"));
        waitFor(() -> "device-token-2".equals(AppUserManager.Instance().getPushToken()));
        assertEquals("device-token-2", server.store().pushToken(AppUserManager.Instance().getBaseUserInfo().getUserId()));
    }

    @Test
    public void backWithTheSearchFilterOpenOnlyClosesIt() throws Exception {
        MainActivity main = open(0);
        ((MainTabView) main.findViewById(R.id.main_tab_view)).getChildAt(1).performClick();
        waitFor(() -> main.findViewById(R.id.fragment_search_filter_tv) != null);
        main.findViewById(R.id.fragment_search_filter_tv).performClick();
        View panel = main.findViewById(R.id.fragment_search_filter_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back returns true and only hides the open panel: no exit toast is shown and the screen
        // stays.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnceShowsTheToastTwiceClosesEveryScreen() throws Exception {
        MainActivity main = open(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back shows the restart_exit_title toast and keeps the screen. A second back
        // with no clock advance finishes it. A toast count of 1 proves the second press showed
        // none.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.restart_exit_title), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
