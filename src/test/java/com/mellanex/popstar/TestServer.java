/*
 * Runs a local HTTP server for the Robolectric tests and holds the steps they share. Every
 * request, whatever its path, is appended to requests on the server's own thread. Each is answered
 * with the current status and reply, which a test may change between calls. forConvert points
 * ConvertSDK at a new server before startGame builds MainActivity. waitFor then pumps the main
 * looper until a condition holds, while logged and network read the captured log and set the faked
 * connectivity state.
 */
package com.mellanex.popstar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galrovel.convertsdk.ConvertSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A server on 127.0.0.1 that records each request as "METHOD uri body", and the tests' shared steps. */
public class TestServer {
    /**
     * HTTP status for every later answer; volatile because the test thread writes it while the
     * server thread reads it, e.g. 404 makes uploadServerData report failure.
     */
    public volatile int status = 200;
    /**
     * Body of every later answer, written as UTF-8; an empty string sends no body at all.
     */
    public volatile String reply = "1";
    /**
     * Copy-on-write so the server thread can append while a test thread streams or indexes the
     * list without a ConcurrentModificationException.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 asks the system for any free port, so parallel or repeated runs do not clash; a
        // backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so /init, /convert, /p and /u all reach this one
        // handler.
        server.createContext("/", exchange -> {
            // The body is read in full before answering, so the recorded line holds the whole
            // payload.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The URI keeps its query string, so a test can match a line such as "POST /p
            // para=..." exactly.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange that no body follows; for the default reply "1"
            // the length sent is 1.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        // With no executor set, exchanges run on the thread that start creates, apart from the
        // test thread.
        server.start();
    }

    public String url(String path) {
        // The real port is read from the bound address, because 0 was requested at creation.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 closes at once; later connections to url() are refused, which tests use to
        // simulate a dead server.
        server.stop(0);
    }

    /** A server that ConvertSDK's init and redeem URLs point at: start it before MainActivity. */
    public static TestServer forConvert() throws IOException {
        // Index 0 of each static array is overwritten, so every ConvertSDK request made after this
        // goes to this server.
        TestServer s = new TestServer();
        ConvertSDK.ServerAddr[0] = s.url("/init");
        ConvertSDK.convert_url[0] = s.url("/convert");
        return s;
    }

    public static ActivityController<MainActivity> startGame() {
        // setup drives create, start, resume and visible, so MainActivity's start-up work has been
        // posted by the time this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until done holds (background threads and AsyncTasks finish meanwhile). */
    public static void waitFor(BooleanSupplier done) {
        // Ten seconds of wall time bounds the wait, so a condition that never holds fails the test
        // rather than hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs whatever background threads and AsyncTasks posted back to the main thread,
            // which is where their results usually land.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives worker threads time to finish between passes without
                // spinning the CPU.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more, so one that became true right at the deadline still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static boolean logged(String text) {
        // A substring match against any captured log message, of any tag or level.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    public static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi NetworkInfo whose available and connected flags both follow the argument.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, connected, connected);
        // Clearing first removes the default networks, so only the Wi-Fi entry built here is left.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        // With no connection the active network is null, which is what code calling
        // getActiveNetworkInfo sees as offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
    }
}
