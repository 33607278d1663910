/*
 * Checks the splash screen: the application's start-up config, the privacy consent dialog and its
 * two links, the tap that enters the game only after consent, and the age notice dialog. The
 * splash helper builds the activity, writes the stored consent flag and advances the main looper
 * one second, after which the privacy dialog is expected when consent is false. Dialogs are found
 * through ShadowDialog's latest dialog and started activities through the activity shadow, so each
 * test reads the results of its own clicks.
 */
package com.mellanex.popstar.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.galrovel.migupopstar.mi.R;
import com.mellanex.popstar.GameApplication;
import com.mellanex.popstar.MainActivity;
import com.talrerix.androidSdk.core.DbAndroid;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameSplashActivityTest {

    private GameSplashActivity splash(boolean consent) {
        // setup drives create through resume, so the activity's start-up work has been posted
        // before the flag is written.
        GameSplashActivity a = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        // The flag is written before the one-second idle below runs the posted work, which is
        // where the privacy dialog shows or is skipped.
        a.setPrivatePolicyIsPop(consent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    private TextView in(Dialog d, int id) {
        return d.findViewById(id);
    }

    @Test
    public void startRunsTheApplicationAndShowsTheSplash() {
        // Robolectric builds the application class named in the manifest, so GameApplication's
        // start-up has already run and DbAndroid has read the config.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("1001", DbAndroid.GetGameId());
        assertEquals("2001", DbAndroid.GetGalrovelChannel());
        assertEquals("1.6.7", DbAndroid.GetVersionName());
        // The version code 167 matches the version name 1.6.7.
        assertEquals(167, DbAndroid.GetVersionCode());

        GameSplashActivity a = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        assertEquals("适龄提示", ((TextView) a.findViewById(R.id.btn_age_notice)).getText().toString());
        // The start prompt carries an alpha animation that repeats forever and reverses each time,
        // so it fades in and out.
        Animation pulse = a.findViewById(R.id.splash_startgame).getAnimation();
        assertTrue(pulse instanceof AlphaAnimation);
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());
        assertEquals(Animation.REVERSE, pulse.getRepeatMode());
    }

    @Test
    public void privacyDialogAgreeStoresConsentAndDisagreeQuits() {
        GameSplashActivity a = splash(false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog text names both documents, which the links test then finds and clicks.
        assertTrue(in(d, R.id.description).getText().toString().contains("《隐私政策》和《服务协议》"));

        in(d, R.id.disagree_tv).performClick();
        // Disagreeing both finishes the splash and kills the process; ShadowProcess records the
        // kill instead of ending the test run.
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A fresh splash with no stored consent shows the dialog again after its one-second delay.
        GameSplashActivity b = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d = ShadowDialog.getLatestDialog();
        in(d, R.id.agree_tv).performClick();
        assertFalse(d.isShowing());
        // Agreeing closes the dialog and stores the consent flag.
        assertTrue(b.getPrivatePolicyIsPop());

        // Resetting clears the latest dialog, so a null afterwards proves the third splash showed
        // none.
        ShadowDialog.reset();
        Robolectric.buildActivity(GameSplashActivity.class).setup();
        // Two seconds is longer than the one-second delay the dialog needed above, so a missing
        // dialog is not just a wait that was too short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("consent stored: no dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyLinksOpenThePolicyAndTermsPages() {
        GameSplashActivity a = splash(false);
        Spanned text = (Spanned) in(ShadowDialog.getLatestDialog(), R.id.description).getText();
        String[] expected = {"《隐私政策》", "https://static.game.example/html/privacyPolicy.html",
                "《服务协议》", "https://static.game.example/html/termService.html"};
        // The array holds title and URL pairs, so i steps by 2 and i + 1 is the URL for title i.
        for (int i = 0; i < expected.length; i += 2) {
            int at = text.toString().indexOf(expected[i]);
            // Exactly one clickable span must cover the title and start at its first character.
            ClickableSpan[] spans = text.getSpans(at, at + expected[i].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at, text.getSpanStart(spans[0]));
            // The span's click handler is called with no view, which is enough to open its page.
            spans[0].onClick(null);
            // Each click starts a view intent whose data is that document's page.
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(expected[i + 1], opened.getDataString());
        }
    }

    @Test
    public void tapEntersTheGameOnlyWithConsent() {
        GameSplashActivity a = splash(false);
        // Without consent, a tap on the background only shows a toast, starting nothing and
        // leaving the splash open.
        a.findViewById(R.id.splash_game_bg).performClick();
        assertEquals("请先同意《隐私政策》和《服务协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        GameSplashActivity b = splash(true);
        b.findViewById(R.id.splash_game_bg).performClick();
        // With consent the tap starts MainActivity and finishes the splash.
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void ageNoticeShowsTheFixedTextAndCloses() {
        GameSplashActivity a = splash(true);
        a.findViewById(R.id.btn_age_notice).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The age notice is its own dialog class, checked by the start and end of its fixed text.
        assertTrue(d instanceof GalrovelAgeNoticeDialog);
        assertTrue(d.isShowing());
        String text = in(d, R.id.eligible_content_tv).getText().toString();
        assertTrue(text.startsWith("1. 本软件是一款轻松有趣"));
        assertTrue(text.endsWith("图形变化预判的意识。"));
        View close = d.findViewById(R.id.eligible_close_iv);
        // The close icon dismisses the dialog.
        close.performClick();
        assertFalse(d.isShowing());
    }
}
