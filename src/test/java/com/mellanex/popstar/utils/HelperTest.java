/*
 * Tests the utility classes against the values in the app's config and a local TestServer. The
 * config test pins the game, channel and other IDs Helper reads; deviceAndAppInfo fakes a Wi-Fi
 * MAC so the device identifier can fall back from an empty IMEI. The HTTP test checks the form
 * encoding Helper.postData sends and how HttpUtils.uploadServerData reports status codes and
 * connection failures. The rest cover resource lookup by name, the process name, and
 * DeviceHelper's status bar height and cutout handling.
 */
package com.mellanex.popstar.utils;

import static com.mellanex.popstar.TestServer.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.galrovel.migupopstar.mi.R;
import com.mellanex.popstar.DeviceHelper;
import com.mellanex.popstar.TestServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void helperReadsGalrovelConfig() {
        // getGameID returns the game ID and channel ID, each followed by a semicolon.
        assertEquals("1001;2001;", Helper.getGameID(context));
        assertEquals("2001", Helper.getChannelID(context));
        assertEquals("1001", Helper.getOnlyGamelID(context));
        assertEquals("yumi-0001", Helper.getYumiID(context));
        // getGameInfo keeps its values in a nested map under the "infos" key, read here with an
        // unchecked cast.
        Map<String, String> infos = (Map<String, String>) Helper.getGameInfo(context).get("infos");
        assertEquals("2001", infos.get("ChannelID"));
        assertEquals("000000", Helper.getMMChannel(context));
    }

    @Test
    public void deviceAndAppInfo() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The fake MAC is what the identifier falls back to once the IMEI comes back empty.
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("", Helper.getIMEI(context));
        assertEquals("aa:bb:cc:dd:ee:ff", Helper.getIEMIorMAC(context));
        assertEquals("1.6.7", Helper.getAppVersion(context));
        // isCustomPhone matches the manufacturer and the model together, so changing either one
        // gives false.
        assertTrue(Helper.isCustomPhone(Build.MANUFACTURER, Build.MODEL));
        assertFalse(Helper.isCustomPhone(Build.MANUFACTURER, "other"));
        assertFalse(Helper.isCustomPhone("other", Build.MODEL));
    }

    @Test
    public void postDataAndUploadServerData() throws Exception {
        TestServer server = new TestServer();
        // The reply has spaces and a trailing newline, which postData trims away.
        server.reply = " OPEN \n";
        assertEquals("OPEN", Helper.postData(server.url("/p"), "1001;2001;a b"));
        // The data is sent form-encoded under the parameter para: ';' becomes %3B and the space
        // becomes '+'.
        assertEquals("POST /p para=1001%3B2001%3Ba+b", server.requests.get(0));

        // A 200 answer gives true, 404 gives false, and a refused connection after stop also gives
        // false rather than throwing.
        assertTrue(HttpUtils.uploadServerData(server.url("/u")));
        server.status = 404;
        assertFalse(HttpUtils.uploadServerData(server.url("/u")));
        server.stop();
        assertFalse(HttpUtils.uploadServerData(server.url("/u")));
    }

    @Test
    public void utilsFindResourcesAndTheProcessName() {
        assertEquals(R.layout.invited_box, Utils.getResByID(context, "invited_box", "layout"));
        assertEquals(R.style.dialogStyleWindow, Utils.getResByID(context, "dialogStyleWindow", "style"));
        // A name with no matching resource gives 0, as Resources.getIdentifier does.
        assertEquals(0, Utils.getResByID(context, "no_such_layout", "layout"));
        // In the default process the process name equals the package name.
        assertEquals(context.getPackageName(), Utils.getCurProcessName(context));
    }

    @Test
    public void deviceHelperStatusBarAndCutout() {
        // The platform's own status_bar_height dimension is the reference that DeviceHelper's
        // answer must equal.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertTrue(DeviceHelper.getStatusBarHeight(context) > 0);
        assertEquals(context.getResources().getDimensionPixelSize(id), DeviceHelper.getStatusBarHeight(context));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceHelper.ExtendCutoutScreen(activity);
        // Extending into the cutout sets the short-edges cutout mode on the window.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        View decor = activity.getWindow().getDecorView();
        // The decor view is laid out stable and full screen, so content can draw under the status
        // bar.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null);
        // Dispatching insets with an 80 px top cutout runs the listener that ExtendCutoutScreen
        // installed, which logs the safe top height.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertTrue(logged("|safeTopHeight:80"));
    }
}
