/*
 * Walks a registered, signed-in user through the welcome, details and about screens. Each next
 * screen is launched from the intent the previous one started, and each screen must finish as it
 * moves on. After each saving step the test reads the server's user/detail through detail to check
 * what was stored.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvolix.curvy.activity.MainActivity;
import com.galvolix.curvy.activity.RegisterAboutActivity;
import com.galvolix.curvy.activity.RegisterDetailsActivity;
import com.galvolix.curvy.activity.WelcomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Finishing the profile after sign-up: welcome, details, about me, each saved on the server.
 */
public class ProfileTest extends AppTestCase {

    @Test
    public void welcomeDetailsAndAboutSaveToTheServer() throws Exception {
        JsonObject session = register("Ann", 2);
        String token = session.get("token").getAsString();
        signIn(session);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Welcome, Ann!", ((TextView) welcome.findViewById(R.id.activity_welcome_nick_tv)).getText().toString());
        // Submit moves to the details screen and finishes the welcome screen.
        SignUpTest.click(welcome, R.id.activity_welcome_submit_view);
        Intent next = nextStarted();
        assertEquals(RegisterDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        RegisterDetailsActivity details = launch(next);
        RadioGroup answers = details.findViewById(R.id.activity_register_details_content_rg);
        // Each tap on the second option answers one question and moves to the next. After the
        // third answer the details screen starts the about screen.
        for (int i = 0; i < 3; i++) answers.getChildAt(1).performClick();
        next = nextStarted();
        assertEquals(RegisterAboutActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(details.isFinishing());
        // Saving happens off the main thread, so the test waits until all three details are on the
        // server.
        waitFor(() -> detail(token).getAsJsonArray("personDetailList").size() == 3);
        assertEquals("2", detail(token).getAsJsonArray("personDetailList").get(0).getAsJsonObject().get("value").getAsString());

        RegisterAboutActivity about = launch(next);
        // The content view becomes visible once the question has loaded.
        waitFor(() -> about.findViewById(R.id.activity_register_about_content_view).getVisibility() == View.VISIBLE);
        ((EditText) about.findViewById(R.id.activity_register_about_answer_et)).setText("Yes");
        SignUpTest.click(about, R.id.header_layout_right_operate_view);
        // "Yes" has 3 characters, below the minimum of 10, so it is refused and the screen stays.
        // The later 25-character answer is accepted.
        assertEquals("Please write an answer of 10 to 200 characters.", ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());
        ((EditText) about.findViewById(R.id.activity_register_about_answer_et)).setText("Long walks and old films.");
        SignUpTest.click(about, R.id.header_layout_right_operate_view);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Long walks and old films.", detail(token).getAsJsonArray("questionInfos").get(0).getAsJsonObject()
                .get("answer").getAsString());
    }

    /**
     * Wraps post's checked exception in an unchecked one so detail can be called inside the
     * waitFor condition.
     */
    private JsonObject detail(String token) {
        try {
            return post("user/detail", token, Map.of()).getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
