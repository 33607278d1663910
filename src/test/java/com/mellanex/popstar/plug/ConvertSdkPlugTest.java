/*
 * Drives the redeem-code dialog end to end against a local TestServer. Setup points ConvertSDK at
 * the server, starts the game, waits for the SDK's init to log completion, then sends the
 * convertShow button message and waits for the dialog to show. Each test types a code, presses
 * commit and waits for the expected toast. Assertions check the redeem request's JSON and MD5
 * sign, the toast for each server answer, the client-side checks that stop a request, and reuse of
 * the dialog after it is closed.
 */
package com.mellanex.popstar.plug;

import static com.mellanex.popstar.TestServer.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;

import com.galrovel.migupopstar.mi.R;
import com.mellanex.popstar.TestServer;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvertSdkPlugTest {
    private TestServer server;
    private Dialog dialog;

    @Before
    public void openTheDialog() throws Exception {
        server = forConvert();
        startGame();
        waitFor(() -> logged("convertSdkInitFinish")); // init and redeem share ConvertSDK's one callback
        // The convertShow text is the parameter of a ButtonClick message, which is what opens the
        // dialog.
        DbAndroid.ReceivePlatformMessage("convertShow", PlatformMsgType.ButtonClick.ordinal());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() {
        server.stop();
    }

    private long redeemRequests() {
        // Counts only redeem posts, so the init request sent at start-up is not included.
        return server.requests.stream().filter(r -> r.startsWith("POST /convert ")).count();
    }

    /** Types the code, presses commit and waits for the toast. */
    private void submit(String code, String toast) {
        // Clearing old toasts stops a repeated expected text, such as the network error toast used
        // twice in a row, from matching the previous toast at once.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.call_phone_phoneView)).setText(code);
        dialog.findViewById(R.id.call_phone_commitBtn).performClick();
        // The redeem runs off the main thread, so the toast appears only after waitFor has pumped
        // the looper.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aValidCodeIsRedeemedForStars() throws Exception {
        // The reply is the star count, which the success toast quotes and after which the dialog
        // closes.
        server.reply = "5";
        submit("ABCDE12345", "恭喜您，获得5个幸运星!!!");
        assertFalse(dialog.isShowing());
        assertEquals(1, redeemRequests());
        String request = server.requests.get(server.requests.size() - 1);
        // Stripping the method and path prefix leaves the JSON body the client posted.
        JSONObject body = new JSONObject(request.substring("POST /convert ".length()));
        JSONObject data = body.getJSONObject("data");
        // These IDs and the version are the values the app reads from its config at start-up, the
        // same ones the splash and helper tests check.
        assertEquals("1001", data.getString("gameID"));
        assertEquals("2001", data.getString("channelID"));
        assertEquals("android", data.getString("devicetype"));
        assertEquals("1.6.7", data.getString("versionID"));
        assertEquals("ABCDE12345", data.getString("cdkey"));
        // ts is in milliseconds and must lie within a minute of the test's clock.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(data.getString("ts"))) < 60000);
        // The sign is the MD5 of gameID, channelID, device, cdkey and the salt concatenated in
        // that order, here "10012001" + device + "ABCDE12345" + salt.
        assertEquals(ConvertSdkPlug.stringToMD5("10012001" + data.getString("device") + "ABCDE12345YOUR_SIGN_SALT"),
                body.getString("sign"));
        // Pins stringToMD5 to the standard MD5 digest of "abc" in 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ConvertSdkPlug.stringToMD5("abc"));
    }

    @Test
    public void serverAnswersGiveTheirMessageAndFreeTheButton() {
        // Each pair is a server reply and the toast expected for it: 0, -1, and a reply that is
        // not a number.
        String[][] cases = {{"0", "兑换码无效!"}, {"-1", "兑换码验证失败!"}, {"oops", "网络错误，请稍后重试!"}};
        for (String[] c : cases) {
            server.reply = c[0];
            submit("ABCDE12345", c[1]);
            // The dialog stays open after each failure, and each later submit only gets its toast
            // if the commit button was usable again.
            assertTrue(dialog.isShowing());
        }
        assertEquals(3, redeemRequests());
        // Once the server is stopped the connection itself fails, which gives the same network
        // error toast as an unreadable reply.
        server.stop();
        submit("ABCDE12345", "网络错误，请稍后重试!");
    }

    @Test
    public void badInputOrNoNetworkNeverReachesTheServer() {
        // A code of only spaces counts as empty.
        submit("  ", "兑换码不能为空!");
        // A six-character code is refused before sending, while the ten-character code used in the
        // other tests passes this check.
        submit("ABC123", "兑换码错误!");
        // With no active network the code is refused before any request is made.
        network(false);
        submit("ABCDE12345", "没有检测到网络，请保持网络连接后重试！");
        assertEquals(0, redeemRequests());
    }

    @Test
    public void closeDismissesAndShowingAgainReusesTheDialog() {
        dialog.findViewById(R.id.call_phone_closeBtn).performClick();
        assertFalse(dialog.isShowing());
        DbAndroid.ReceivePlatformMessage("convertShow", PlatformMsgType.ButtonClick.ordinal());
        // The same dialog instance comes back on screen rather than a new one being built.
        waitFor(dialog::isShowing);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
