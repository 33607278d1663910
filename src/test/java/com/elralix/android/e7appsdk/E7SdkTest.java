/*
 * Robolectric tests for the e7 SDK layer: logging to logcat and to a file, a polling flag kept per
 * date, GET and POST through WebMethodHandler against a local TestServer, how an HTTP error, a
 * stopped server and no network are reported, and a screen whose button fires two requests. Each
 * test gets a fresh server that is stopped afterwards, and network() and waitFor come from
 * TestServer.
 */
package com.elralix.android.e7appsdk;

import static com.mellanex.popstar.TestServer.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;

import com.elralix.android.e7appsdk.e7.E7Log;
import com.elralix.android.e7appsdk.e7.E7SPValueHandler;
import com.elralix.android.e7appsdk.utils.WebMethodHandler;
import com.elralix.android.e7appsdk.utils.WebMethodHandler.ResultObject;
import com.mellanex.popstar.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class E7SdkTest {
    /**
     * The Robolectric application is the Context for preferences, connectivity and web calls.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void serve() throws Exception {
        // A new server for each test, so recorded requests and reply settings never carry over
        // between tests.
        server = new TestServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void e7LogWritesLogcatAndTheLogFile() throws Exception {
        E7Log.v("T", "verbose");
        E7Log.i("T", "info");
        E7Log.d("T", "debug");
        E7Log.w("T", "warn");
        E7Log.e("T", "error");
        // The five calls above are made in this order, so the i-th log entry for tag T must have
        // the i-th level.
        int[] levels = {Log.VERBOSE, Log.INFO, Log.DEBUG, Log.WARN, Log.ERROR};
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(5, logs.size());
        for (int i = 0; i < 5; i++) assertEquals(levels[i], logs.get(i).type);
        // Each call also adds one line to this file, so five calls give five lines.
        File log = new File(Environment.getExternalStorageDirectory(), "/e7studio/sdk/log/log.txt");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(5, lines.size());
        // The last line must be a yyyy-MM-dd HH:mm:ss stamp followed by "T: error", the same
        // layout LogSaver writes.
        assertTrue(lines.get(4).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d T: error"));
    }

    @Test
    public void pollingFlagIsKeptPerDate() {
        // A date that was never enabled reads as false.
        assertFalse(E7SPValueHandler.isPollingEnabled(context, "20261212"));
        E7SPValueHandler.enablePolling(context, "20261212");
        assertTrue(E7SPValueHandler.isPollingEnabled(context, "20261212"));
        // Enabling one date leaves the next date false, which shows the flag is stored for each
        // date separately.
        assertFalse(E7SPValueHandler.isPollingEnabled(context, "20261213"));
        E7SPValueHandler.disablePolling(context, "20261212");
        assertFalse(E7SPValueHandler.isPollingEnabled(context, "20261212"));
    }

    @Test
    public void webMethodsSendTheirRequestsAndFoldTheReply() {
        // The reply has non-ASCII text, so the check below proves the body is decoded as UTF-8.
        server.reply = "hello 你好";
        String[] keys = {"a", "b"}, values = {"1", "x y"};
        ResultObject get = WebMethodHandler.accessWebByGet(context, server.url("/g"), keys, values);
        assertEquals(WebMethodHandler.OK, get.getStatus());
        assertEquals("hello 你好", get.getData());
        assertNull(get.getErrorMsg());
        // The server records method, path with query, a space, then the body; the space in "x y"
        // arrives as '+', and a GET has nothing after the trailing space.
        assertEquals("GET /g?a=1&b=x+y ", server.requests.get(0));
        WebMethodHandler.accessWebByPost(context, server.url("/f"), keys, values);
        // The array form of POST sends the same pairs as a form body.
        assertEquals("POST /f a=1&b=x+y", server.requests.get(1));
        // The string form of POST sends the content unchanged as the body.
        WebMethodHandler.accessWebByPost(context, server.url("/s"), "{\"k\":1}");
        assertEquals("POST /s {\"k\":1}", server.requests.get(2));
        // A null body still sends the request, with an empty body, and returns OK.
        assertEquals(WebMethodHandler.OK, WebMethodHandler.accessWebByPost(context, server.url("/n"), null).getStatus());
        assertEquals("POST /n ", server.requests.get(3));
    }

    @Test
    public void webMethodErrors() {
        // A 500 reply gives ERROR, an error message with the HTTP code, and no data.
        server.status = 500;
        ResultObject status = WebMethodHandler.accessWebByPost(context, server.url("/e"), "x");
        assertEquals(WebMethodHandler.ERROR, status.getStatus());
        assertEquals(" http返回码：500", status.getErrorMsg());
        assertNull(status.getData());

        // With the server stopped the connection fails, and GET reports ERROR instead of throwing.
        server.stop();
        assertEquals(WebMethodHandler.ERROR, WebMethodHandler.accessWebByGet(context, server.url("/r"), new String[0], new String[0]).getStatus());

        // With connectivity off the call fails before anything is sent, so the server still has
        // only the request made for the 500 case.
        network(false);
        ResultObject offline = WebMethodHandler.accessWebByPost(context, server.url("/o"), new String[] {"a"}, new String[] {"1"});
        assertEquals(WebMethodHandler.ERROR, offline.getStatus());
        assertEquals("没有可用网络连接", offline.getErrorMsg());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void testScreenFiresTwoRequestsThatEachLogOk() {
        // Network is off for this test, yet the wait below still expects two OK1 entries, one for
        // each request.
        network(false);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // The requests finish off the test thread, so waitFor polls the log until both entries
        // have appeared.
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.equals("OK1")).count() == 2);
    }
}
