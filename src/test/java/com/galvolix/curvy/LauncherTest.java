/*
 * Checks that creating LauncherActivity starts SplashActivity, read from the next intent the app
 * started.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;

import com.galvolix.curvy.activity.LauncherActivity;
import com.galvolix.curvy.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTestCase {

    @Test
    public void launcherOpensTheSplashScreen() {
        Robolectric.buildActivity(LauncherActivity.class).create();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
