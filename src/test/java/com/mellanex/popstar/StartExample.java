package com.mellanex.popstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellanex.popstar.ui.GameSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a device would (README): Robolectric creates the Application from the manifest,
 * the launcher activity opens, its 1-second timer runs, and what is on screen is printed. Not part of
 * the test run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        System.out.println("== Splash ==");
        print(splash.getWindow().getDecorView());
        // Advances the main looper one second so the splash timer fires and the dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== Privacy dialog ==");
        print(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first. Only visible TextViews are printed, and since Button extends TextView, button
     * labels are printed too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
