package com.galnerel.project.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;


import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;


/**
 * The parts of an Android host that Robolectric leaves out, for the tests and the start: the
 * stand-in server on the app's hosts, the permissions the app asks for granted, a Google account,
 * a media store, free space, media player sources, and the answers to the account chooser and the
 * write-settings screen. Use it as a JUnit rule.
 */
public class AppHost extends ExternalResource {

    public static final String EMAIL = "tester@gmail.com";

    private static HostMediaStore mediaStore;

    @Override
    protected void before() {
        server("start");
        server("reset");
        Application app = RuntimeEnvironment.getApplication();
        new File(Environment.getDataDirectory(), "data/" + app.getPackageName()).mkdirs();
        mediaStore = Robolectric.setupContentProvider(HostMediaStore.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // As on a fresh install, the app may not modify system settings until the user allows it
        // (allowWriteSettings); Robolectric would allow it from the start.
        writeSettings(AppOpsManager.MODE_DEFAULT);
    }

    /** Takes the stand-in server down until the next test: the app's requests then fail. */
    public static void stopServer() {
        server("stop");
    }

    /** Makes the user a subscriber on the stand-in server. */
    public static void markSubscribed(String email) {
        call("stubserver.ServerControl", "markSubscribed", email);
    }

    /** Sets (or, with null, removes) a setting of the stand-in server's catalogue; returns what it was. */
    public static String serverSetting(String key, String value) {
        return (String) call("stubserver.ServerControl", "setting", key, value);
    }

    private static Object server(String method, Object... args) {
        return call("stubserver.StubServer", method, args);
    }

    /**
     * Calls the stand-in server. It is loaded once per JVM by the system class loader, not once per
     * Robolectric sandbox, and listens on 127.0.0.1:443, or on the next free loopback address when
     * another JVM on this machine holds that one; the app's host names then resolve to it.
     */
    private static synchronized Object call(String type, String method, Object... args) {
        try {
            if (System.getProperty("stubserver.address") == null) {
                String address = freeLoopbackAddress();
                String hosts = new String(Files.readAllBytes(Paths.get("stubs/server/hosts")), StandardCharsets.UTF_8);
                Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")),
                        hosts.replaceAll("(?m)^127\\.0\\.0\\.1(?=\\s+(?!localhost))", address).getBytes(StandardCharsets.UTF_8));
                System.setProperty("stubserver.address", address);
            }
            Class<?> stub = ClassLoader.getSystemClassLoader().loadClass(type);
            for (Method m : stub.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: " + method, e);
        }
    }

    private static String freeLoopbackAddress() throws IOException {
        for (int i = 1; i < 255; i++) {
            InetAddress address = InetAddress.getByName("127.0.0." + i);
            try (ServerSocket probe = new ServerSocket(443, 1, address)) {
                return address.getHostAddress();
            } catch (IOException taken) {
                // another JVM serves there
            }
        }
        throw new IOException("no free loopback address for the stand-in server");
    }

    public static HostMediaStore mediaStore() {
        return mediaStore;
    }

    /** Runs work off the main thread, as the host's services do. */
    static void background(Runnable work) {
        Thread thread = new Thread(work, "host-worker");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the main looper until the condition holds (the app's network replies come from threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Answers the account chooser that the activity started with the host's Google account. */
    public static void chooseAccount(Activity activity) {
        chooseAccount(activity, EMAIL);
    }

    public static void chooseAccount(Activity activity, String email) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
    }

    /** What the user does on the write-settings screen: allow the app to modify system settings. */
    public static void allowWriteSettings() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
    }

    private static void writeSettings(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }
}
