/*
 * Gathers app and system facts and performs a few system actions. The facts are date and time
 * stamps, package version and identity, registered accounts, installed-app UIDs, and whether a
 * service or this app's task is running. The actions are hiding the soft keyboard and restarting
 * the app. The restart schedules the app's launch intent with AlarmManager and then kills the
 * process through MemoryManager. Every method is static and queries the system on each call; no
 * state is kept.
 */
package com.norvino.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemManager {
	private static final String TAG = "SystemManager";

	public static String getDate(Context context) {

		String date = "";

		// Gives eight digits in the default time zone: a four-digit year, then a zero-padded month
		// and day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		date = sdf.format(new Date());

		return date;
	}

	public static String getTime(Context context) {
		return getTimeWithSecond(context, false);
	}

	public static String getTimeWithSecond(Context context, boolean withSecond) {

		String time = "";
		String hour = "";
		String min = "";
		String second = "";

		// setToNow fills in the current local hour, minute and second.
		Time mTime = new Time();
		mTime.setToNow();

		int hr = mTime.hour; // 获得小时
		int m = mTime.minute; // 获得分钟
		int s = mTime.second;
		hour = String.valueOf(hr);
		// Zero-pads to two digits, so 7 becomes "07".
		if (hour.length() == 1) {
			hour = "0" + hour;
		}

		min = String.valueOf(m);
		if (min.length() == 1) {
			min = "0" + min;
		}

		if (withSecond) {
			second = String.valueOf(s);
			if (second.length() == 1) {
				second = "0" + second;
			}
		}
		// The result is HHmm or HHmmss with no separators: 9:05:03 gives "0905", or "090503" with
		// seconds.
		time = hour + min + second;

		return time;
	}

	public static void closeKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window to have the token that selects which keyboard to
		// hide.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getVersionName(Context context) {
		PackageInfo pInfo = null;
		try {
			// Looks up this app's own package; a failed lookup is only logged.
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
			          PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("tag", "NameNotFoundException");
		}
		return pInfo.versionName;

	}
	public static String getVersionCode(Context context) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
			          PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("tag", "NameNotFoundException");
		}
		// versionCode is returned as decimal text, so 12 gives "12".
		return String.valueOf(pInfo.versionCode);
	}

	public static String getPackageName(Context context) {
		return context.getApplicationContext().getPackageName();
	}

	public static String getProjectName(Context context) {
		return context.getResources().getString(R.string.app_name);
	}
	
	public static Account[] getGmail(Context context){
		AccountManager am = AccountManager.get(context);
		// Returns the accounts of type "com.google" on the device; the array may be empty.
		return am.getAccountsByType("com.google");
	}
	public static int getUidOfApplication(Context context, String applicationName) {
	  // Returns 0 when no installed package has exactly that name; the first match ends the
	  // search.
	  int uid = 0;
	  PackageManager packageManager = context.getPackageManager();
	  List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
	  for (ApplicationInfo appInfo : packages) {
	    if(appInfo.packageName.equals(applicationName)){
	      uid = appInfo.uid;
	      break;
	    }
	  }
	  return uid;
	}

	public static boolean isServiceStarted(Context context, String classNameStr) {
		boolean isStarted = false;
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at up to 1000 running services. classNameStr is compared with each service's
			// class name. A SecurityException leaves the result false.
			List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(1000);
			for (ActivityManager.RunningServiceInfo info : list) {
				// compareTo returning 0 means the full class name matches exactly.
				if (info.service.getClassName().compareTo(classNameStr) == 0) {
					isStarted = true;
					break;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isStarted;
	}
	
	public static boolean isApplicationStarted(Context context) {	
        boolean isStarted = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        // Scans up to 500 tasks and reports true if any task's base activity belongs to this
        // package.
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(500);
        for (ActivityManager.RunningTaskInfo amTask : taskList) {
                Log.d(TAG, TAG + " context.getPackageName() = " + context.getPackageName());
                Log.d(TAG, TAG + " amTask.baseActivity.getPackageName() = " + amTask.baseActivity.getPackageName());
                if (amTask.baseActivity.getPackageName().equals(context.getPackageName())) {
                        isStarted = true;
                        break;
                }
        }
        Log.i(TAG, TAG + " Application isStarted:" + isStarted);
        return isStarted;
	}	



	public static void restartApplication(Context context) {
		// Does nothing unless the context is an Activity.
		if (context instanceof Activity) {
			Activity thisActivity = (Activity) context;
			// FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code,
			// so repeated restarts leave only one launch scheduled.
			PendingIntent intent = PendingIntent.getActivity(context, 123456,
					thisActivity.getBaseContext()
							.getPackageManager()
							.getLaunchIntentForPackage(
							thisActivity.getBaseContext()
													.getPackageName()),
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager manager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// The launch fires 100 ms from now in wall-clock time. The alarm must be set before
			// the process is killed on the next line, or nothing would relaunch the app.
			manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
					intent);
			MemoryManager.killProcess();
		}
	}

}
