/*
 * Moves through the screens by clicks and the single input field, next button and action button
 * that RegisterActivity reuses for each step. The steps run as email, password and nickname typed
 * in, then birthday from a date picker, gender from a radio group, location, and finally an
 * avatar. openEmailSignUp and fillToLocation carry a sign-up to a given step. type fills the field
 * and presses next, and click idles the main looper first so each tap lands. R here is the
 * library's resource class, which these ids are taken from.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galvolix.curvy.activity.LoginActivity;
import com.galvolix.curvy.activity.MainActivity;
import com.galvolix.curvy.activity.RegisterActivity;
import com.galvolix.curvy.activity.SplashActivity;
import com.galvolix.curvy.activity.WelcomeActivity;
import com.galvolix.curvy.entity.DistBasicInfo;
import com.google.gson.JsonObject;
import com.zentafen.library.R;
import com.zentafen.library.manager.AppUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.MD5;

import java.time.Duration;
import java.util.Map;

/**
 * The splash screen's choices and sign-up through RegisterActivity's steps.
 */
public class SignUpTest extends AppTestCase {

    @Test
    public void splashWithStoredUserOpensTheMainScreen() throws Exception {
        signIn(register("Ann", 2));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A stored user makes the splash go straight to MainActivity and finish.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOffersGoogleSignUpAndLogIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.sign_splash_google_bt);
        Intent google = nextStarted();
        DistBasicInfo info = google.getParcelableExtra("basicInfo");
        // A Google sign-up is passed on as identity type 2 with an openId already filled in.
        assertEquals(2, info.getIdentityType());
        assertNotNull(info.getOpenId());
        // No email or password steps: the nickname comes first, with the service's name.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, google).setup().get();
        // The register screen opens on the nickname step, prefilled with "Google user".
        assertEquals("Google user", ((EditText) register.findViewById(R.id.sign_step_input_et)).getText().toString());
        click(splash, R.id.sign_splash_login_bt);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Login leaves the splash open, unlike a finished sign-up.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void emailSignUpStoresTheUserAndOpensWelcome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At the location step the action button is pressed with nothing typed, and next still
        // moves on, which stores the default city New York. The action button then sets an avatar,
        // and the last next completes the sign-up.
        RegisterActivity register = fillToLocation(splash, "eve@example.com", "Eve", 2);
        click(register, R.id.sign_step_action_bt);
        next(register);
        click(register, R.id.sign_step_action_bt);
        waitFor(() -> register.getBasicInfo().getAvatar() != null);
        next(register);

        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(register.isFinishing() && splash.isFinishing());
        assertEquals("Eve", AppUserManager.Instance().getBaseUserInfo().getNickName());
        Map<String, String> login = Map.of("email", "eve@example.com", "password", MD5.encrypt(PASSWORD));
        JsonObject stored = post("user/login", null, login).getAsJsonObject("data").getAsJsonObject("userInfo");
        assertEquals(AppUserManager.Instance().getBaseUserInfo().getUserId(), stored.get("userId").getAsString());
        // chooseBirthday accepts the picker without changing it, so 1995-01-01 is the date the
        // picker opens on.
        assertEquals("1995-01-01", stored.get("birthday").getAsString());
        assertEquals(2, stored.get("gender").getAsInt());
        assertEquals("New York", stored.get("cityName").getAsString());
        assertTrue(stored.get("avatar").getAsString().startsWith(server.url() + "files/"));
    }

    @Test
    public void eachStepRefusesItsEmptyOrWrongField() {
        RegisterActivity register = openEmailSignUp(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Each row is the text typed and the toast it must raise, where null means the step took
        // it with no toast. An accepted row moves on, so the rows run through the email, password
        // and nickname steps in turn. For example, "12345" is refused on the password step and
        // PASSWORD is then accepted there.
        String[][] refusals = {{"", "Please enter a valid email."}, {"eve@example", "Please enter a valid email."},
                {"eve@example.com", null}, {"12345", "The password needs at least 6 characters."},
                {PASSWORD, null}, {" ", "Please enter a name."}, {"Eve", null}};
        for (String[] refusal : refusals) {
            // Resetting first means a null result shows that this input raised no toast at all.
            ShadowToast.reset();
            type(register, refusal[0]);
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }
        // On the birthday step, next with no date is refused, then a chosen date passes. Next on
        // the gender step with no choice is refused too.
        for (String message : new String[]{"Please choose your birthday.", null, "Please choose a gender."}) {
            ShadowToast.reset();
            if (message == null) chooseBirthday(register);
            next(register);
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        }
        ((RadioGroup) register.findViewById(R.id.sign_step_choice_rg)).getChildAt(0).performClick();
        // The first next passes gender, and the second reaches location with an empty field, which
        // is refused.
        next(register);
        next(register);
        assertEquals("Please enter your city.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenEmailIsRefused() throws Exception {
        register("Ann", 2);
        RegisterActivity register = fillToLocation(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                "ann@example.com", "Ann", 1);
        type(register, "Boston");
        next(register);
        // The whole form is filled before the taken email is reported, and no token is stored.
        waitFor(() -> "This email is taken.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertNull(AppUserManager.Instance().getToken());
    }

    private RegisterActivity openEmailSignUp(SplashActivity splash) {
        click(splash, R.id.sign_splash_email_bt);
        Intent intent = nextStarted();
        assertEquals(1, ((DistBasicInfo) intent.getParcelableExtra("basicInfo")).getIdentityType());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Signs up with email through the steps before the location one; gender 1 man, 2 woman.
     */
    private RegisterActivity fillToLocation(SplashActivity splash, String email, String nickName, int gender) {
        RegisterActivity register = openEmailSignUp(splash);
        // Each type call presses next, so this fills the email, password and nickname steps in
        // order.
        for (String text : new String[]{email, PASSWORD, nickName}) type(register, text);
        chooseBirthday(register);
        next(register);
        ((RadioGroup) register.findViewById(R.id.sign_step_choice_rg)).getChildAt(gender - 1).performClick();
        next(register);
        return register;
    }

    private static void chooseBirthday(RegisterActivity register) {
        click(register, R.id.sign_step_action_bt);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void type(RegisterActivity register, String text) {
        ((EditText) register.findViewById(R.id.sign_step_input_et)).setText(text);
        next(register);
    }

    private static void next(RegisterActivity register) {
        click(register, R.id.sign_register_next_bt);
    }

    /**
     * A click a while after the last one, which the double-click guard would drop.
     */
    static void click(Activity activity, int id) {
        // Idling the paused main looper for a second moves the clock and runs tasks that are due,
        // so the tap after it is not dropped as a double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }
}
