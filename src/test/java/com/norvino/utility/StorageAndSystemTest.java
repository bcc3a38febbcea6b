package com.norvino.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

/** DataManager, LogPrint, SystemManager, PhoneManager, MemoryManager, VersionManager. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndSystemTest {
    private static final String PKG = "com.galnerel.project.hqringtone_cut";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void internalDirPathIsThePackageDataDirWithTrailingSlash() {
        assertEquals("/data/data/" + PKG + "/", DataManager.getInternalDirPath(app));
    }

    @Test
    public void availableSpaceInMbDoesNotOverflowOnLargeVolumes() {
        // 1,000,000 blocks of 4096 bytes: 4,096,000,000 bytes, past the int range.
        ShadowStatFs.registerStats("/sdcard", 2_000_000, 1_000_000, 1_000_000);
        assertEquals(4_096_000_000L / 1048576L, DataManager.getAvailableSpace("/sdcard"));
    }

    @Test
    public void deleteFolderRemovesNestedTreeAndReportsOnce() throws Exception {
        File root = Files.createTempDirectory("kit").toFile();
        new File(root, "a/b").mkdirs();
        new File(root, "a/b/f.txt").createNewFile();
        new File(root, "g.txt").createNewFile();
        final int[] calls = {0};
        DataManager.deleteFolder(root.getPath(), new DataManager.Callback() {
            @Override public void onSuccess(String url) { calls[0]++; }
            @Override public void onFailed(String url) { calls[0] += 100; }
        });
        assertFalse(root.exists());
        assertEquals(1, calls[0]);
    }

    @Test
    public void logGateAndCallerLine() {
        LogPrint.SHOWLOG = false;
        LogPrint.i("KitTag", "hidden");
        LogPrint.SHOWLOG = true;
        LogPrint.i("KitTag", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("KitTag").size());
        assertEquals("shown", ShadowLog.getLogsForTag("KitTag").get(0).msg);
        int line = new Throwable().getStackTrace()[0].getLineNumber();
        assertEquals("StorageAndSystemTest.java: Line " + (line + 1), LogPrint.getLine());
    }

    @Test
    public void versionCodePackageAndAppName() {
        assertEquals("19", SystemManager.getVersionCode(app));
        assertEquals(PKG, SystemManager.getPackageName(app));
        assertEquals(app.getString(com.galnerel.project.hqringtone_cut.R.string.app_name), SystemManager.getProjectName(app));
    }

    @Test
    public void closeKeyboardHidesTheSoftInput() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        SystemManager.closeKeyboard(activity, edit);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void dateAndTimeStringsAreZeroPaddedDigits() {
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), SystemManager.getDate(app));
        assertTrue(SystemManager.getTimeWithSecond(app, true).matches("([01]\\d|2[0-3])[0-5]\\d[0-5]\\d"));
    }

    @Test
    public void uidOfAnInstalledPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.other.app";
        info.applicationInfo.uid = 10123;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals(10123, SystemManager.getUidOfApplication(app, "com.other.app"));
    }

    @Test
    public void serviceAndTaskChecksMatchTheirClassAndPackage() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.other.app", "com.other.app.SyncService");
        shadowOf(am).setServices(Collections.singletonList(service));
        assertTrue(SystemManager.isServiceStarted(app, "com.other.app.SyncService"));
        assertFalse(SystemManager.isServiceStarted(app, "com.other.app.OtherService"));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(PKG, PKG + ".Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertTrue(SystemManager.isApplicationStarted(app));
    }

    @Test
    public void restartSchedulesTheLaunchIntentAndKillsTheProcess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemManager.restartApplication(activity);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(PKG + ".PrivacypolicyActivity", shadowOf(restart).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void imsiSplitsIntoMccMncAndMin() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("310260123456789");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        assertEquals("310", PhoneManager.getIMSI_MCC(app));
        assertEquals("26", PhoneManager.getIMSI_MNC(app));
        assertEquals("0123456789", PhoneManager.getIMSI_MIN(app));
    }

    @Test
    public void updateNeededOnlyBelowTheForcedVersion() {
        assertTrue(VersionManager.checkIfNeedUpdate(app, 20));
        assertFalse(VersionManager.checkIfNeedUpdate(app, 19));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = VersionManager.getNeedUpdateDialog(activity, 20, true, null, null).show();
        assertEquals("需要更新才能繼續使用本軟體。", shadowOf(dialog).getMessage().toString());
    }
}
