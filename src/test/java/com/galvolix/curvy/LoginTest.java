/*
 * Each test registers Ann on the test server, then fills in the log-in form and taps submit
 * through logIn. On success the test checks that MainActivity is started and that both screens
 * finish. It also checks that the stored user id matches what user/detail returns for the stored
 * token. On a wrong password it waits for the toast and checks that nothing was stored.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galvolix.curvy.activity.LoginActivity;
import com.galvolix.curvy.activity.MainActivity;
import com.galvolix.curvy.activity.SplashActivity;
import com.google.gson.JsonObject;
import com.zentafen.library.R;
import com.zentafen.library.manager.AppUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Log-in with email and password, checked by the server.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void logInStoresTheUserAndOpensTheMainScreen() throws Exception {
        String userId = register("Ann", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        // The splash screen is opened first so the test can check that a successful log-in also
        // finishes it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = logIn("ann@example.com", PASSWORD);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(splash.isFinishing());
        assertEquals(userId, AppUserManager.Instance().getBaseUserInfo().getUserId());
        // Calling user/detail with the token the app saved proves that the token works on the
        // server, not only that the id was stored.
        JsonObject detail = post("user/detail", AppUserManager.Instance().getToken(), Map.of()).getAsJsonObject("data");
        assertEquals(userId, detail.getAsJsonObject("baseInfo").get("userId").getAsString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        register("Ann", 2);
        LoginActivity login = logIn("ann@example.com", PASSWORD + "x");
        // The test waits for any toast and then compares its exact text, so a wrong message fails
        // with the text shown rather than a timeout.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email or password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A null user info means the refused log-in left no session behind.
        assertNull(AppUserManager.Instance().getUserInfo());
    }

    /**
     * setup inflates and resumes the screen so its fields exist before they are filled. The
     * returned activity lets callers check whether it finished.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.sign_login_email_et)).setText(email);
        ((EditText) login.findViewById(R.id.sign_login_pass_et)).setText(password);
        SignUpTest.click(login, R.id.sign_login_submit_bt);
        return login;
    }
}
