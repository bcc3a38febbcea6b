/*
 * Each test starts a JDK HttpServer on a free localhost port with one handler. /echo returns the
 * request body, /bad answers 500, /chunked sends the body with no length, and any other path
 * returns "hello kit". Network reports through `callback`, which appends "ok:" or "failed:" and
 * the result to a thread-safe list. `await` runs the main looper in 10 ms steps so callbacks
 * posted from background work are delivered. The last tests check NetworkSpeedMonitor's report
 * count and TimerManager's countdown through latches with timeouts.
 */
package com.norvino.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Network against a local server, NetworkSpeedMonitor, TimerManager. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * CopyOnWriteArrayList because results may be added on another thread while the test thread
     * reads them.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final Network.NetworkCallback callback = new Network.NetworkCallback() {
        @Override public void onRequestSuccess(String result) { results.add("ok:" + result); }
        @Override public void onRequestFailed(String result) { results.add("failed:" + result); }
    };
    private Activity activity;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 takes any free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only /echo reads the request body; every other path sends the fixed text.
            byte[] body = path.equals("/echo") ? exchange.getRequestBody().readAllBytes() : "hello kit".getBytes(StandardCharsets.UTF_8);
            // 0 sends the body chunked, with no length
            exchange.sendResponseHeaders(path.equals("/bad") ? 500 : 200, path.equals("/chunked") ? 0 : body.length);
            exchange.getResponseBody().write(body);
            // Closing ends the exchange, which for the chunked response also writes the final
            // empty chunk.
            exchange.close();
        });
        server.start();
        // The real port is known only after binding, so the base URL is built from the bound
        // address.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace delay, so the next test's server starts cleanly on a new
        // port.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, or about 10 s have passed. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop ends early once the condition holds; the idle after it also delivers work
        // posted between the last check and the return.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the callback has been called, or about 10 s have passed. */
    private void awaitResult() throws InterruptedException {
        await(() -> !results.isEmpty());
    }

    @Test
    public void getDeliversTheBodyOnSuccess() throws Exception {
        new Network(activity, callback).get(base + "/page", false);
        awaitResult();
        assertEquals(Collections.singletonList("ok:hello kit"), results);
    }

    @Test
    public void postSendsTheFormAsUtf8() throws Exception {
        List<NameValuePair> params = Collections.singletonList(new BasicNameValuePair("name", "鈴聲"));
        new Network(activity).post(base + "/echo", params, false, callback);
        awaitResult();
        // The echo returns the posted form, so the result shows the pair URL-encoded from UTF-8:
        // each of the two characters becomes three percent-escaped bytes.
        assertEquals(Collections.singletonList("ok:name=%E9%88%B4%E8%81%B2"), results);
    }

    @Test
    public void statusOtherThan200IsAFailure() {
        // Expected to finish on the calling thread: a single idle is all that runs before the
        // check.
        new Network(activity, callback).doGetInForceground(base + "/bad");
        shadowOf(Looper.getMainLooper()).idle();
        // A 500 status gives this fixed failure text instead of the body.
        assertEquals(Collections.singletonList("failed:error: server not 200"), results);
    }

    @Test
    public void noNetworkFailsOnceAndStops() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to Network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Network network = new Network(activity, callback);
        // The URL and params are null, so the no-network check must fail before either is used;
        // true shows the wait dialog checked at the end.
        network.post(null, null, true, callback);
        awaitResult();
        // Fails straight away: only one idle runs, and exactly two identical failures are expected
        // in all.
        network.get(null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.nCopies(2, "failed:no network ability"), results);
        // the POST's "處理中" dialog is closed too
        Dialog wait = ShadowDialog.getLatestDialog();
        // The dialog closes asynchronously, hence the wait before the check.
        await(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
    }

    @Test
    public void networkDialogWithForceExitFinishesTheActivity() {
        Network.alertNetworkDialog(activity, Network.FORCE_EXIT);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.galnerel.project.hqringtone_cut.R.string.attention),
                shadowOf(dialog).getTitle().toString());
        // With FORCE_EXIT, the negative button is expected to finish the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadWritesTheBodyUnderExternalStorage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "dl");
        // The folder argument is relative to external storage, as dir shows; on success the
        // callback gets "ok".
        new Network(activity, callback).downloadFile(activity, base + "/file", "a.txt", "dl/");
        awaitResult();
        assertEquals(Collections.singletonList("ok:ok"), results);
        assertEquals("hello kit", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadOfAChunkedBodyIsASuccess() throws Exception {
        // The chunked response has no Content-Length, and the download is still expected to
        // succeed.
        new Network(activity, callback).downloadFile(activity, base + "/chunked", "b.txt", "dl/");
        awaitResult();
        assertEquals(Collections.singletonList("ok:ok"), results);
    }

    @Test
    public void downloadIntoAMissingFolderReportsAFailure() throws Exception {
        // mkdir makes only the last level, so "missing/dl/" cannot be created
        new Network(activity, callback).downloadFile(activity, base + "/file", "c.txt", "missing/dl/");
        awaitResult();
        assertEquals(1, results.size());
        // The failure text begins with the exception's name; passing it as the message prints it
        // if the check fails.
        assertTrue(results.get(0), results.get(0).startsWith("failed:IOException"));
    }

    @Test
    public void speedMonitorReportsASpeedBeforeCompleting() throws Exception {
        final List<NetworkSpeedMonitor.Info> speeds = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Two seconds are expected to give exactly one speed report, since the first tick has no
        // baseline.
        NetworkSpeedMonitor.start(RuntimeEnvironment.getApplication(), 2, new NetworkSpeedMonitor.OnMonitorChangedListener() {
            @Override public void onSpeedChanged(NetworkSpeedMonitor.Info info) { speeds.add(info); }
            @Override public void onMonitorCompleted() { done.countDown(); }
        });
        // The latch bounds the wait at 10 s; await returns false on timeout, which fails the test.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, speeds.size());
    }

    @Test
    public void speedMonitorStartedAgainSkipsItsFirstTick() throws Exception {
        final List<NetworkSpeedMonitor.Info> speeds = new CopyOnWriteArrayList<>();
        // Two one-second runs back to back. The second run must not use the first run's last
        // reading as its baseline, so neither run reports a speed.
        for (int run = 0; run < 2; run++) {
            final CountDownLatch done = new CountDownLatch(1);
            // one second: a single tick, which has no baseline, then the end
            NetworkSpeedMonitor.start(RuntimeEnvironment.getApplication(), 1, new NetworkSpeedMonitor.OnMonitorChangedListener() {
                @Override public void onSpeedChanged(NetworkSpeedMonitor.Info info) { speeds.add(info); }
                @Override public void onMonitorCompleted() { done.countDown(); }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        assertEquals(0, speeds.size());
    }

    @Test
    public void timerCountsDownByTheIntervalThenFinishes() throws Exception {
        final List<Integer> ticks = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The callback is expected to see 30, 20 and 10, in that order; the step that reaches 0 is
        // reported only through onTimerFinish.
        new TimerManager(new TimerManager.Callback() {
            @Override public void onTimerChange(int time) { ticks.add(time); }
            @Override public void onTimerFinish() { done.countDown(); }
        }, 30, 0, 10).startTimer();
        // The whole countdown must end within 2 s.
        assertTrue(done.await(2, TimeUnit.SECONDS));
        assertArrayEquals(new Object[] {30, 20, 10}, ticks.toArray());
    }
}
