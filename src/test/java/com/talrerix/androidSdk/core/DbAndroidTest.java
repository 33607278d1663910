/*
 * Tests DbAndroid's plug and billing managers with SdkPlug, a PlugBase subclass loaded by class
 * name that records each pay and execution it receives. Plugs are loaded from JSON through
 * PlugMngr().LoadPlug, and pay entries are added straight into BillingMngr()'s list, keyed by plug
 * id and product id. DbAndroid.pay, or a Recharge platform message, then picks a plug with a
 * matching entry, and a result reported through rechargeResult goes back to the callback or,
 * without one, to the game. Tests that involve the game start a convert server and MainActivity
 * first, and check lastToGame's _type and _prms values.
 */
package com.talrerix.androidSdk.core;

import static com.mellanex.popstar.MainActivityTest.lastToGame;
import static com.mellanex.popstar.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mellanex.popstar.TestServer;
import com.talrerix.androidSdk.billing.BillingManager;
import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.PayInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.plug.PlugInfo;
import com.talrerix.androidSdk.plug.PlugStrategyManager;
import com.talrerix.androidSdk.type.CallbackResultInfo;
import com.talrerix.androidSdk.type.LoginResultInfo;
import com.talrerix.androidSdk.utils.XmlLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAndroidTest {
    /** A pay / login plug as an SDK caller writes one; loaded by class name. */
    public static class SdkPlug extends PlugBase {
        /**
         * Static, so the instance that LoadPlug builds by reflection can be found afterwards;
         * entries are in construction order.
         */
        static final List<SdkPlug> made = new ArrayList<>();
        /**
         * One PayInfo per startPay, read from the plug's info at the time of the call.
         */
        final List<PayInfo> paid = new ArrayList<>();
        /**
         * Type and value are appended as a pair, so index 0 is the first type and index 1 its
         * value.
         */
        final List<Object> executed = new ArrayList<>();
        /**
         * Lets a test switch the plug's exit answer after it has been registered.
         */
        boolean handlesExit;

        public SdkPlug() {
            made.add(this);
        }

        PlugInfo info() { return _plugInfo; }
        @Override public void startPay() { paid.add(_plugInfo.getPayInfo()); }
        @Override public void onExecution(int type, Object value, int par) { executed.add(type); executed.add(value); }
        @Override public boolean GetIsExit() { return handlesExit; }
    }

    private final List<Object> results = new ArrayList<>();
    /**
     * Every result the SDK hands to the callback is appended to results, so its size counts the
     * answers.
     */
    private final IDbAndroidCallback callback = results::add;
    private TestServer server;

    @Before
    public void start() {
        // made is static, so it is cleared before each test and size checks then count only this
        // test's plugs.
        SdkPlug.made.clear();
    }

    @After
    public void stop() {
        // Only startTheGame creates a server, so tests without the game have nothing to stop.
        if (server != null) server.stop();
    }

    private void startTheGame() throws Exception {
        server = forConvert();
        startGame();
    }

    private static JSONObject plugJson(String id, String classname) throws Exception {
        // Carries every key a plug config needs; a test removes one to see loading fail.
        JSONObject o = new JSONObject().put("id", id).put("classname", classname).put("appid", "app-" + id)
                .put("appkey", "key").put("appsecret", "secret").put("channel", "ch");
        return o.put("otherid1", "o1").put("otherid2", "o2").put("otherid3", "o3");
    }

    private static SdkPlug load(String id) throws Exception {
        DbAndroid.PlugMngr().LoadPlug(RuntimeEnvironment.getApplication(), plugJson(id, SdkPlug.class.getName()));
        // The plug just built is the last one made; if loading failed this returns an earlier plug
        // or throws on an empty list.
        return SdkPlug.made.get(SdkPlug.made.size() - 1);
    }

    private static void entry(String plugId, String productId, String code) {
        DbAndroid.BillingMngr().GetAllPayInfo().add(new PayInfo(code, "name", plugId, 6, productId));
    }

    @Test
    public void eachPayWithACallbackReachesThePlugAndAnswersTheCallback() throws Exception {
        SdkPlug plug = load("pay1");
        // The entry uses Gold60 while pay asks for gold60, so product ids match regardless of
        // case.
        entry("pay1", "Gold60", "c1");
        for (int i = 1; i <= 2; i++) {
            DbAndroid.pay("gold60", callback);
            assertEquals(i, plug.paid.size());
            // Each result answers the waiting callback once, and the second pay still reaches the
            // same plug after the first result.
            DbAndroid.PlugMngr().rechargeResult(ResultType.Success, "done");
            assertEquals(i, results.size());
        }
        assertEquals("c1", plug.paid.get(1).get_billingCode());
        // A pay made through DbAndroid.pay is marked with the Recharge type.
        assertEquals(PlatformMsgType.Recharge.ordinal(), plug.paid.get(1).get_rechargeType());
        CallbackResultInfo r = (CallbackResultInfo) results.get(1);
        assertEquals(ResultType.Success, r.get_resultType());
        assertEquals("done", r.get_msg());
    }

    @Test
    public void payFromTheGameAnswersTheGame() throws Exception {
        startTheGame();
        SdkPlug plug = load("pay1");
        entry("pay1", "gold60", "c1");
        Object[][] cases = {{ResultType.Success, PlatformMsgType.Recharge}, {ResultType.Fail, PlatformMsgType.RechargeFail}};
        for (Object[] c : cases) {
            // Without a callback the result goes to the game: Success as Recharge, Fail as
            // RechargeFail, with the product id as its parameter.
            DbAndroid.ReceivePlatformMessage("gold60", PlatformMsgType.Recharge.ordinal());
            shadowOf(Looper.getMainLooper()).idle();
            DbAndroid.PlugMngr().rechargeResult((ResultType) c[0], "");
            assertEquals(((PlatformMsgType) c[1]).ordinal(), lastToGame("_type"));
            assertEquals("gold60", lastToGame("_prms"));
        }
        assertEquals(2, plug.paid.size());
    }

    @Test
    public void aPlugWithNoEntryIsPassedOverAndNoWaitingPlugFreesThemAllAndFailsThePay() throws Exception {
        // payA has no matching entry, so the pay passes over it to payB.
        SdkPlug none = load("payA"), some = load("payB");
        entry("payB", "gold60", "c2");
        DbAndroid.pay("gold60", callback);
        assertTrue(none.paid.isEmpty());
        assertEquals("c2", some.paid.get(0).get_billingCode());
        // The plug that took the pay is marked as no longer free to recharge.
        assertFalse(some.info().getIsRecharge());

        // With no free plug left, every plug's recharge flag is set free again and the pay fails
        // without charging anyone.
        DbAndroid.pay("gold60", callback);
        assertEquals("nothing charged", 1, some.paid.size());
        assertTrue(none.info().getIsRecharge() && some.info().getIsRecharge());
        // The first pay never got a result, so the first answer is the failure of the second pay.
        assertEquals(ResultType.Fail, ((CallbackResultInfo) results.get(0)).get_resultType());
    }

    @Test
    public void exitAndLoginReachThePlugsAndLoginResultsAnswer() throws Exception {
        startTheGame();
        SdkPlug plug = load("login");
        DbAndroid.exitGame(callback);
        DbAndroid.Login("bob", callback);
        assertEquals(PlatformMsgType.ExitGame.ordinal(), plug.executed.get(0));
        // The exit reaches the plug with an empty parameter string.
        assertEquals("", ((ParameInfo) plug.executed.get(1)).GetParmeStr());
        assertEquals(PlatformMsgType.Login.ordinal(), plug.executed.get(2));
        ParameInfo login = (ParameInfo) plug.executed.get(3);
        assertEquals("bob", login.GetParmeStr());
        // The login parameter carries the caller's callback, which loginResult later answers.
        assertSame(callback, login.GetCallback());

        LoginResultInfo ok = new LoginResultInfo(true, "ok");
        DbAndroid.PlugMngr().loginResult(ok, login);
        // With a callback, the very result object is passed to it.
        assertSame(ok, results.get(0));
        // A null callback sends the result to the game instead: Login for success, LoginFail for
        // failure, with the user name as the parameter.
        DbAndroid.PlugMngr().loginResult(ok, new ParameInfo("bob", null));
        assertEquals(PlatformMsgType.Login.ordinal(), lastToGame("_type"));
        DbAndroid.PlugMngr().loginResult(new LoginResultInfo(false, "no"), new ParameInfo("bob", null));
        assertEquals(PlatformMsgType.LoginFail.ordinal(), lastToGame("_type"));
        assertEquals("bob", lastToGame("_prms"));
    }

    @Test
    public void loadPlugRegistersOrLogsWhyNot() throws Exception {
        PlugStrategyManager plugs = DbAndroid.PlugMngr();
        SdkPlug plug = load("p1");
        assertTrue(plugs.HasPlugById("p1"));
        assertEquals(List.of("p1"), plugs.GetPlugIds());
        PlugInfo info = plug.info();
        assertEquals("app-p1", info.GetAppId());
        assertEquals("secret", info.get_appsecret());
        assertEquals("o3", info.get_otherid3());

        JSONObject missing = plugJson("p2", SdkPlug.class.getName());
        // A config missing a key is logged and skipped rather than throwing.
        missing.remove("otherid3");
        plugs.LoadPlug(RuntimeEnvironment.getApplication(), missing);
        assertTrue(logged("读取Json插件配置失败,jsonStr"));
        plugs.LoadPlug(RuntimeEnvironment.getApplication(), plugJson("p3", "no.such.Plug"));
        assertTrue(logged("加载jar类失败"));
        // Neither failed load built a plug, so only the first one exists.
        assertEquals(1, SdkPlug.made.size());

        SdkPlug unnamed = new SdkPlug();
        // A plug registered with a null id is kept out of the id list and out of recharge, even
        // when a pay entry has an empty plug id.
        plugs.RegisteredPlug(new PlugInfo(null, "", "", "", unnamed));
        entry("", "gold60", "c3");
        DbAndroid.pay("gold60", callback);
        assertEquals(List.of("p1"), plugs.GetPlugIds());
        assertFalse(plugs.HasPlugById(""));
        assertTrue("kept out of recharge", unnamed.paid.isEmpty());

        assertFalse(plugs.getIsExit());
        unnamed.handlesExit = true;
        // getIsExit follows the unnamed plug's answer, so it asks plugs that GetPlugIds does not
        // list.
        assertTrue(plugs.getIsExit());
    }

    @Test
    public void billingLookups() {
        BillingManager billing = DbAndroid.BillingMngr();
        entry("pay1", "Gold60", "first");
        entry("pay1", "gold60", "second");
        entry("pay2", "gold60", "other");
        // Product ids match regardless of case and the first matching entry wins, so "first" is
        // chosen over "second".
        assertEquals("first", billing.GetPayInfo("pay1", "GOLD60").get_billingCode());
        assertEquals("other", billing.GetPayInfo("pay2", "gold60").get_billingCode());
        // Plug ids must match case for case.
        assertNull(billing.GetPayInfo("PAY1", "gold60"));
        assertNull(billing.GetPayInfo("pay1", "gold61"));
        // GetPayInfoByType returns every entry for the plug, here both pay1 entries.
        assertEquals(2, billing.GetPayInfoByType("pay1").size());
        assertTrue(billing.GetPayInfoByType("pay3").isEmpty());
    }

    @Test
    public void onApplicationOnCreateWithACallbackSetsUpTheManagers() {
        PlugStrategyManager before = DbAndroid.PlugMngr();
        // Re-running application start-up with a callback answers it once with null and replaces
        // the plug manager.
        DbAndroid.onApplicationOnCreate(RuntimeEnvironment.getApplication(), callback);
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertNotSame(before, DbAndroid.PlugMngr());
        // The billing list comes back empty after the re-run, and the IDs are read again from the
        // config.
        assertTrue(DbAndroid.BillingMngr().GetAllPayInfo().isEmpty());
        assertEquals("1001", DbAndroid.GetGameId());
        assertEquals("2001", DbAndroid.GetGalrovelChannel());
        // XmlLoader reads the same config file from assets that supplies these IDs.
        XmlLoader xml = new XmlLoader(RuntimeEnvironment.getApplication(), "assets/GalrovelConfig.xml");
        assertEquals("2001", xml.GetTagName("ChannelID"));
        assertEquals("each lookup from the top", "1001", xml.GetTagName("GameID"));
    }
}
