/*
 * Robolectric tests that start the game's MainActivity and check how DbAndroid routes things:
 * plugs registered at start, the convert SDK's init request and its show or hide result, lifecycle
 * calls and game messages reaching every plug, exit being finished unless a plug claims it,
 * messages sent to the game, and DefaultPlug opening the policy pages. A RecordingPlug registered
 * beside the app's own plug records each call it receives.
 */
package com.mellanex.popstar;

import static com.mellanex.popstar.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.mellanex.popstar.misdk.Mimo;
import com.mellanex.popstar.ui.GalrovelLockyMoneyAdmitPrompt;
import com.mellanex.popstar.utils.MiguMsgType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.plug.PlugInfo;
import com.talrerix.androidSdk.plug.PlugStrategyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** A plug registered beside the app's own, recording what reaches it. */
    public static class RecordingPlug extends PlugBase {
        /**
         * CopyOnWriteArrayList lets the test read the calls inside waitFor while callbacks add to
         * the list.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * The value GetIsExit reports; the exit test switches it to check both branches.
         */
        public boolean handlesExit;

        public RecordingPlug register() {
            // The PlugInfo wraps this plug with null and empty strings for its other fields, so
            // only the plug object matters to these tests.
            DbAndroid.PlugMngr().RegisteredPlug(new PlugInfo(null, "", "", "", this));
            return this;
        }

        @Override public boolean GetIsExit() { return handlesExit; }
        /**
         * Records whether initActivity had already given the plug its Activity before onCreate
         * ran.
         */
        @Override public void onCreate(Bundle b) { calls.add("onCreate " + (_activity != null)); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void onNewIntent(Intent i) { calls.add("onNewIntent"); }
        @Override public void onActivityResult(int req, int res, Intent d) { calls.add("onActivityResult " + req + " " + res); }
        /**
         * Records type, value and par, so a GameOver message with value "a" and no par becomes
         * "<ordinal> a 0".
         */
        @Override public void onExecution(int type, Object value, int par) { calls.add(type + " " + value + " " + par); }
    }

    private TestServer server;

    @Before
    public void serve() throws Exception {
        // forConvert gives a server that is set up for the convert SDK's init request.
        server = forConvert();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startRegistersThePlugsAndConvertSdkAsksTheInitServer() {
        // Registered before startGame so the plug is already in the list when the Activity is
        // created.
        RecordingPlug plug = new RecordingPlug().register();
        startGame();
        assertTrue(plug.calls.contains("onCreate true"));
        // The init reply is handled asynchronously; with the server's default reply the game is
        // told "show".
        waitFor(() -> logged("ToC-cmd:convertSdkInitFinish,prms:show"));
        // The query carries the game id, channel id and version, and a GET line ends in a space
        // with an empty body.
        assertEquals("GET /init?gameid=1001&channelid=2001&ver=1.6.7 ", server.requests.get(0));
        assertTrue("DefaultPlug started the ads", Mimo.isInitSuccess && Mimo.isInterstitialPrepared());
    }

    @Test
    public void theGameHasNoActionBarAndARotationKeepsItsTwoPlugs() throws Exception {
        ActivityController<MainActivity> game = startGame();
        assertNull(game.get().getActionBar());
        // Reads the manager's private plug list by reflection so it can be counted now and
        // compared after the rotation.
        java.lang.reflect.Field f = PlugStrategyManager.class.getDeclaredField("_plugList");
        f.setAccessible(true);
        List<?> plugs = new ArrayList<>((List<?>) f.get(DbAndroid.PlugMngr()));
        assertEquals(2, plugs.size());
        RuntimeEnvironment.setQualifiers("+land");
        game.configurationChange();
        // The same plug objects, in the same order, must remain, so the configuration change does
        // not register the plugs again.
        assertEquals(plugs, f.get(DbAndroid.PlugMngr()));
    }

    @Test
    public void initReplyZeroAFailedReplyOrNoNetworkHides() {
        // A reply of "0" makes the game hide, after exactly one init request.
        server.reply = "0";
        startGame();
        waitFor(() -> logged("ToC-cmd:convertSdkInitFinish,prms:hide"));
        assertEquals(1, server.requests.size());

        server.reply = "1";
        server.status = 500;
        // The log is reset so the earlier "hide" line cannot satisfy this wait; a 500 status must
        // also lead to hide.
        org.robolectric.shadows.ShadowLog.reset();
        startGame();
        waitFor(() -> logged("ToC-cmd:convertSdkInitFinish,prms:hide"));
        // Keeps the request count so the no-network run can be shown to add none.
        int asked = server.requests.size();

        network(false);
        org.robolectric.shadows.ShadowLog.reset();
        startGame();
        waitFor(() -> logged("ToC-cmd:convertSdkInitFinish,prms:hide"));
        assertEquals("no request without network", asked, server.requests.size());
    }

    @Test
    public void lifecycleReachesEveryPlug() {
        RecordingPlug plug = new RecordingPlug().register();
        ActivityController<MainActivity> game = startGame();
        // pause, resume and newIntent, then a direct onActivityResult, then pause, stop and
        // destroy; RecordingPlug does not record onStop, so the expected list has no stop.
        game.pause().resume().newIntent(new Intent());
        game.get().onActivityResult(7, 1, null);
        game.pause().stop().destroy();
        assertEquals(List.of("onCreate true", "onResume", "onPause", "onResume", "onNewIntent",
                "onActivityResult 7 1", "onPause", "onDestroy"), plug.calls);
        // This log line stands for DefaultPlug tearing the ads down in onDestroy.
        assertTrue("DefaultPlug tore the ads down", logged("~~~destroy"));
    }

    @Test
    public void gameMessagesReachEveryPlugAndExitFinishes() {
        RecordingPlug plug = new RecordingPlug().register();
        MainActivity game = startGame().get();
        // Clears the lifecycle calls so that only the message calls are counted.
        plug.calls.clear();
        // Sent without a par argument, so the plug sees par 0, as the first expected entry shows.
        DbAndroid.ReceivePlatformMessage("a", PlatformMsgType.GameOver.ordinal());
        DbAndroid.ReceivePlatformMessage("b", PlatformMsgType.SetEvent.ordinal(), 3);
        // Messages reach the plugs asynchronously, so the test waits for both before it compares
        // their order.
        waitFor(() -> plug.calls.size() == 2);
        assertEquals(List.of(PlatformMsgType.GameOver.ordinal() + " a 0", PlatformMsgType.SetEvent.ordinal() + " b 3"), plug.calls);

        // A plug that claims exit still receives the message as its third call, and the game stays
        // open.
        plug.handlesExit = true;
        DbAndroid.ReceivePlatformMessage("", PlatformMsgType.ExitGame.ordinal());
        waitFor(() -> plug.calls.size() == 3);
        assertFalse("a plug handles exit", game.isFinishing());
        // When no plug claims it, ExitGame finishes the activity.
        plug.handlesExit = false;
        DbAndroid.ReceivePlatformMessage("", PlatformMsgType.ExitGame.ordinal());
        waitFor(game::isFinishing);
    }

    @Test
    public void javaMessagesReachTheGame() throws Exception {
        startGame();
        // SendPlatformMessage goes to the game, and MainActivity keeps the type and parameter that
        // are read back below.
        DbAndroid.SendPlatformMessage(PlatformMsgType.Recharge.ordinal(), "gold");
        assertEquals(PlatformMsgType.Recharge.ordinal(), lastToGame("_type"));
        assertEquals("gold", lastToGame("_prms"));
    }

    /** MainActivity keeps the last message it handed to the game. */
    public static Object lastToGame(String field) throws Exception {
        // f.get(null) reads a static field, so _type and _prms must be static in MainActivity.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void defaultPlugOpensThePolicyPages() {
        MainActivity game = startGame().get();
        // Each policy message should start an ACTION_VIEW intent whose data is the matching page
        // URL.
        int[] types = {MiguMsgType.OpenYSXY, MiguMsgType.OpenFWTK};
        String[] urls = {GalrovelLockyMoneyAdmitPrompt.YinSiXieYi, GalrovelLockyMoneyAdmitPrompt.FuWuTiaoKuan};
        for (int i = 0; i < 2; i++) {
            DbAndroid.ReceivePlatformMessage("", types[i]);
            String url = urls[i];
            // The launch happens after the message is delivered, so the test waits until an intent
            // is queued.
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent from the queue, so the second round sees
            // only its own intent.
            Intent opened = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }
    }
}
