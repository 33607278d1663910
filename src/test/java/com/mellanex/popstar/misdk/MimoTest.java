/*
 * Drives the Mimo ad helper through platform messages sent to DbAndroid, reading Mimo's private
 * static containers by reflection. Each test starts a convert server and MainActivity, whose
 * start-up is expected to initialise Mimo and begin preloading a reward video. Messages travel as
 * enum ordinals, and the main looper is idled after each so the posted UI work has run before the
 * assertions. The tests cover banner and interstitial show and hide with a one-minute refusal
 * after a dismissal, the video retry timer, and native ad placement from logic coordinates.
 */
package com.mellanex.popstar.misdk;

import static com.mellanex.popstar.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import com.mellanex.popstar.MainActivity;
import com.mellanex.popstar.TestServer;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MimoTest {
    private TestServer server;
    private MainActivity game;

    @Before
    public void start() throws Exception {
        field("isVideoReloadPending").set(null, false); // an earlier test's pending retry went with its looper
        server = forConvert();
        game = startGame().get();
        // Start-up must already have initialised Mimo; otherwise later failures would come from a
        // missing init rather than from the ad logic under test.
        assertTrue(Mimo.isInitSuccess);
    }

    @After
    public void stop() {
        // Frees the port and the server thread before the next test builds its own server.
        server.stop();
    }

    private static java.lang.reflect.Field field(String name) throws Exception {
        java.lang.reflect.Field f = Mimo.class.getDeclaredField(name);
        // The fields are private statics, so access is forced here and get(null) reads them
        // without an instance.
        f.setAccessible(true);
        return f;
    }

    private static ViewGroup container(String name) throws Exception {
        return (ViewGroup) field(name).get(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(PlatformMsgType type) {
        // Only the ordinal crosses into DbAndroid, so the message value depends on the enum's
        // declaration order.
        DbAndroid.ReceivePlatformMessage("", type.ordinal());
        // Show and hide work is posted to the main thread, so it runs only after this idle.
        idle();
    }

    @Test
    public void bannerShowsHidesAndWaitsAMinuteAfterADismissal() throws Exception {
        send(PlatformMsgType.ShowBanner);
        ViewGroup banner = container("bannerContainer");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A shown banner holds exactly one child, the ad label view.
        assertEquals(1, banner.getChildCount());
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());

        send(PlatformMsgType.HideBanner);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Hiding both makes the container invisible and removes the ad view, so the next show
        // starts empty.
        assertEquals(0, banner.getChildCount());

        send(PlatformMsgType.ShowBanner);
        // Clicking the ad view counts as a dismissal and removes it.
        banner.getChildAt(0).performClick();
        assertEquals(0, banner.getChildCount());
        send(PlatformMsgType.ShowBanner);
        // No clock time passes between the dismissal and this show, so it falls inside the
        // one-minute wait and nothing is added.
        assertEquals("refused within a minute", 0, banner.getChildCount());
    }

    @Test
    public void interstitialShowsOverTheGameAndWaitsAMinuteAfterClose() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The interstitial is appended after whatever the game already placed in the content view,
        // so counts are taken relative to this.
        int before = content.getChildCount();
        send(PlatformMsgType.ShowInterstitial);
        assertEquals(before + 1, content.getChildCount());
        View ad = content.getChildAt(before);
        // The ad covers the full width of the content view.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);
        // Clicking closes the ad and removes it, so the count drops back.
        ad.performClick();
        assertEquals(before, content.getChildCount());
        send(PlatformMsgType.ShowInterstitial);
        assertEquals("refused within a minute", before, content.getChildCount());
    }

    private static long videoLoads() {
        // Counts log lines equal to the load marker exactly, so each attempt to load a video adds
        // one.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals("loadMediaAd begin")).count();
    }

    @Test
    public void rewardVideoIsPreloadedAtStartAndEachFailedLoadRetries() {
        // One load was started during MainActivity's start-up.
        assertEquals(1, videoLoads());
        send(PlatformMsgType.ShowVideo); // VIDEO_POS is empty, so every load fails here
        assertEquals("视频暂未准备好", ShadowToast.getTextOfLatestToast());
        assertFalse(Mimo.isMediaPrepared());
        // Advancing the looper clock 61 s runs the retries posted 30 s and 60 s after the start-up
        // failure, so 1 + 2 = 3 loads are logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("a retry 30 s after each failure", 3, videoLoads());
    }

    @Test
    public void nativeAdIsPlacedFromLogicCoordinatesAndStaysHiddenWithoutAnAd() throws Exception {
        Mimo.initNativeAd(game);
        // The native container is attached on the main thread, so it is present only after this
        // idle.
        idle();
        FrameLayout ad = (FrameLayout) container("mNativeAdContainer");
        assertSame(game.findViewById(android.R.id.content), ad.getParent());
        assertEquals(View.INVISIBLE, ad.getVisibility());

        // Arguments are x, y, width and height in a 320 by 480 logic space with y counted from the
        // bottom, so on a 640 by 960 decor view the scale is 2: left 20, top 960 - 800 = 160,
        // width 200, height 100.
        Mimo.ShowNativeAd(game, 10, 400, 100, 50);
        idle();
        int w = game.getWindow().getDecorView().getWidth(), h = game.getWindow().getDecorView().getHeight();
        assertTrue(w > 0 && h > 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // Positions are floored and sizes ceiled, so rounding never shrinks the ad below its
        // scaled size.
        assertEquals((int) Math.floor(10 * (w / 320.0)), lp.leftMargin);
        assertEquals((int) Math.floor(h - 400 * (h / 480.0)), lp.topMargin);
        assertEquals((int) Math.ceil(100 * (w / 320.0)), lp.width);
        assertEquals((int) Math.ceil(50 * (h / 480.0)), lp.height);
        // Placing the container does not reveal it while no ad has loaded, and no ad view has been
        // added.
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());

        // Hiding and removing with no ad loaded leave the container invisible and throw nothing.
        Mimo.SetHiddenNativeAd(game, true);
        idle();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        Mimo.RemoveNativeAd(game);
        idle();
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }
}
