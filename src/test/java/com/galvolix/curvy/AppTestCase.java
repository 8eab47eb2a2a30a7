package com.galvolix.curvy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.server.StubServer;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentafen.library.manager.AppUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imlib.MD5;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: the server stand-in on this machine, pointed at by the setting
 * pluser.server; waiting for the app's requests and screens; and, since the host makes a new
 * Application for each test in one process, a fresh start of ARouter for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String PASSWORD = "secret1";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("pluser.server", server.url());
        // On a device the manifest's FirebaseInitProvider starts Firebase with the process; the
        // host creates no content providers.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
    }

    /**
     * Posts to the server as the app does, as the user of the token (may be null); its answer.
     */
    protected JsonObject post(String path, String token, Object body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) connection.setRequestProperty("token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /**
     * Signs up a user with email and password (PASSWORD) on the server; its session {token,
     * userInfo}. gender: 1 man, 2 woman.
     */
    protected JsonObject register(String nickName, int gender) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("identityType", 1);
        user.addProperty("email", nickName.toLowerCase() + "@example.com");
        user.addProperty("password", MD5.encrypt(PASSWORD));
        user.addProperty("nickName", nickName);
        user.addProperty("gender", gender);
        user.addProperty("birthday", "1995-05-20");
        user.addProperty("latitude", 40.7128);
        user.addProperty("longitude", -74.0060);
        user.addProperty("cityName", "New York");
        user.addProperty("countryName", "United States");
        JsonObject answer = post("user/register", null, user);
        return answer.getAsJsonObject("data");
    }

    /**
     * Makes the session's user the app's signed-in user, as log-in does.
     */
    protected AppUserInfo signIn(JsonObject session) {
        AppUserInfo userInfo = new Gson().fromJson(session.get("userInfo"), AppUserInfo.class);
        AppUserManager.Instance().setUserInfo(userInfo, session.get("token").getAsString());
        return userInfo;
    }

    /**
     * Runs the main thread until the condition holds, while the app's requests come back.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * The next screen the app started, waited for.
     */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * Starts the screen of an intent the app sent, as the host does.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
