/*
 * Moves from one screen to the next by reading the intents the application has started, polling
 * because a screen may be started some time after the previous one was set up. The walk stops
 * after five hops or when no new intent arrives. printTexts then walks the final window's view
 * tree depth first and only reads it.
 */
package com.galvolix.curvy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolix.curvy.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does: with the server stand-in running, launches LauncherActivity,
 * follows the screens it opens, prints each screen's activity and visible texts, and writes a
 * picture of the last one to target/screen.png. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // At most five hops, so a chain of screens that keep opening each other still ends.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            // Up to 100 polls with 20 ms sleeps, about two seconds per hop, so a screen started
            // later than during setup is still caught.
            for (int i = 0; i < 100 && next == null; i++) {
                waitFor(() -> true);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) Thread.sleep(20);
            }
            if (next == null) break;
            screen = launch(next);
        }
        waitFor(() -> true);
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The decor view must already have a nonzero size from layout, since createBitmap throws
        // on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside it are never
        // printed even if they are marked visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
