/*
 * Each test starts with Adam registered and signed in, with his token and AppUserInfo kept in
 * fields, and then works one part of the settings. The tests cover logging out, deleting the
 * account with a right or wrong password, deleting a Google account without one, changing the
 * password, unblocking a member, opening the privacy page and refusing an unpaid purchase. click
 * moves the clock before every tap so screens with a tap guard do not drop a repeated tap.
 * deleteWith walks the two delete dialogs for an account that has a password.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvolix.curvy.activity.BlockedMembersActivity;
import com.galvolix.curvy.activity.PlayActivity;
import com.galvolix.curvy.activity.SettingsActivity;
import com.galvolix.curvy.activity.SplashActivity;
import com.galvolix.curvy.entity.AppUserInfo;
import com.google.gson.JsonObject;
import com.zentafen.device.Billing;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.activity.ChangePassActivity;
import com.zentafen.main.activity.WebActivity;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class SettingsTest extends AppTestCase {
    private AppUserInfo me;
    private String token;

    @Before
    public void signInAUser() throws Exception {
        JsonObject session = register("Adam", 1);
        token = session.get("token").getAsString();
        me = signIn(session);
    }

    private static void click(int id, android.app.Activity activity) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static void waitForToast(String text) {
        // Compares the expected text with the latest toast, so a null toast just means the wait
        // goes on.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutShowsTheSplashAndDropsTheUser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(R.id.activity_settings_log_out_bt, settings);
        // The positive button confirms the log-out dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertNull(AppUserManager.Instance().getUserInfo());
        assertNull(RongIM.getInstance().getCurrentUserId());
    }

    private void deleteWith(SettingsActivity settings, String password) {
        // For an email account, the delete dialog's negative button leads on to the password
        // dialog tagged "passConfirmDialog".
        click(R.id.activity_settings_delete_account_bt, settings);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("passConfirmDialog") != null);
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("passConfirmDialog");
        AlertDialog dialog = (AlertDialog) confirm.getDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingTheAccountNeedsTheRightPassword() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        deleteWith(settings, "wrong-one");
        waitForToast("The password is wrong.");
        // A wrong password leaves the same user signed in.
        assertEquals(me.getUserId(), AppUserManager.Instance().getBaseUserInfo().getUserId());

        deleteWith(settings, PASSWORD);
        waitFor(() -> AppUserManager.Instance().getUserInfo() == null);
        // The server no longer holds the email that register gave Adam.
        assertNull(server.store().userByEmail("adam@example.com"));
    }

    @Test
    public void aGoogleUserDeletesTheAccountWithoutAPassword() throws Exception {
        JsonObject google = new JsonObject();
        // identityType 2 with an openId is the Google kind of account, registered here with no
        // token.
        google.addProperty("identityType", 2);
        google.addProperty("openId", "google-account-1");
        google.addProperty("nickName", "Gina");
        JsonObject session = post("user/register", null, google).getAsJsonObject("data");
        signIn(session);
        // Settings is reached through the Me screen's setting view.
        View me = MeTest.openMe().getRootView();
        SettingsActivity settings = MeTest.open(me.findViewById(R.id.header_layout_setting_view));
        click(R.id.activity_settings_delete_account_bt, settings);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> AppUserManager.Instance().getUserInfo() == null);
        // For this account the negative button deletes right away, and no password dialog is ever
        // added.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("passConfirmDialog"));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The old token no longer gets a 200 reply from the server.
        assertTrue(post("user/detail", session.get("token").getAsString(), new JsonObject()).get("code").getAsInt() != 200);
    }

    @Test
    public void changingThePasswordChecksTheNewAndTheOld() throws Exception {
        ChangePassActivity screen = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        EditText oldEt = screen.findViewById(R.id.change_pass_old_et);
        EditText newEt = screen.findViewById(R.id.change_pass_new_et);
        EditText confirmEt = screen.findViewById(R.id.change_pass_confirm_et);
        TextView save = screen.findViewById(R.id.header_layout_right_operate_view);

        // "short" has 5 characters, so the screen refuses it locally, and the toast is read with
        // no wait.
        newEt.setText("short");
        save.performClick();
        assertEquals(UIHelper.getString(R.string.acc_pass_too_short), ShadowToast.getTextOfLatestToast());

        oldEt.setText("not-mine");
        newEt.setText("secret2");
        confirmEt.setText("secret2");
        // The clock moves a second before each save so the new tap is not dropped as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        save.performClick();
        waitForToast("The old password is wrong.");
        assertFalse(screen.isFinishing());

        oldEt.setText(PASSWORD);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        save.performClick();
        waitFor(screen::isFinishing);
        JsonObject login = new JsonObject();
        login.addProperty("email", "adam@example.com");
        // Logins send the MD5 of the password, so the new one is hashed the same way before the
        // check.
        login.addProperty("password", io.rong.imlib.MD5.encrypt("secret2"));
        assertEquals(200, post("user/login", null, login).get("code").getAsInt());
    }

    @Test
    public void blockedMembersAreListedAndCanBeUnblocked() throws Exception {
        String bellaId = register("Bella", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        JsonObject block = new JsonObject();
        block.addProperty("param", bellaId);
        post("user/block", token, block);

        BlockedMembersActivity screen = Robolectric.buildActivity(BlockedMembersActivity.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.list_content_layout);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bella", ((TextView) list.getChildAt(0).findViewById(R.id.list_row_text_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.list_row_operate_bt).performClick();
        waitFor(() -> list.getChildCount() == 0);
        // Unblocking on the row must also clear the block on the server.
        assertFalse(server.store().hasBlocked(me.getUserId(), bellaId));
    }

    @Test
    public void privacyOpensTheServersPage() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(R.id.activity_settings_privacy_policy_tv, settings);
        Intent deepLink = nextStarted();
        WebActivity web = launch(deepLink);
        // The page is loaded from the test server's base URL plus "privacy", with the header set
        // to its title.
        assertEquals(server.url() + "privacy", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Privacy policy", ((TextView) web.findViewById(R.id.header_layout_content_tv)).getText().toString());
    }

    @Test
    public void anUnpaidPurchaseGrantsNothing() throws Exception {
        UIHelper.startPlayActivity("Me_upgrade_success", 0);
        PlayActivity play = launch(nextStarted());
        LinearLayout products = play.findViewById(R.id.list_content_layout);
        // The purchase screen lists two products.
        waitFor(() -> products.getChildCount() == 2);

        products.getChildAt(0).findViewById(R.id.list_row_operate_bt).performClick();
        // With Billing's static paid flag false, a tap is refused at once with the unpaid message.
        assertEquals(UIHelper.getString(R.string.acc_unpaid), ShadowToast.getTextOfLatestToast());

        Field paid = Billing.class.getDeclaredField("paid");
        paid.setAccessible(true);
        // Setting paid gets the purchase past the local check, so the server's own refusal can be
        // seen. The finally block clears the flag again so later tests start unpaid.
        paid.setBoolean(null, true);
        try {
            products.getChildAt(0).findViewById(R.id.list_row_operate_bt).performClick();
            waitForToast("The order is not paid.");
        } finally {
            paid.setBoolean(null, false);
        }
        assertFalse(play.isFinishing());
        // Neither refusal finishes the screen or grants VIP.
        assertFalse(AppUserManager.Instance().isVipFlag());
    }
}
