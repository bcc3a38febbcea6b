/*
 * Guides the user to set a song as the alert sound in the app with package PACKAGE_NAME. If that
 * app is installed, it shows the steps in a dialog that can open the app, and each button press is
 * sent as a GA event labelled with the song name.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class LINE {
	public static final String PACKAGE_NAME = "jp.naver.line.android";

	/**
	 * The app counts as installed only on an exact PACKAGE_NAME match in the list of installed
	 * applications.
	 */
	private static boolean checkLINEInstalled(Activity context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		List<ApplicationInfo> list = pm.getInstalledApplications(0);

		for (ApplicationInfo info : list) {
			if (info.packageName.equals(PACKAGE_NAME)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	public static void launch(final Activity activity, final int requestCode, final String songName, boolean dialog) {
		final String step = "開啟LINE-->其他-->設定-->提醒-->提醒鈴聲(請先確認LINE鈴聲選項已開啟)-->其他-->選擇\"" + songName
				+ "\"";
		if (checkLINEInstalled(activity)) {
			RingToneDialog.show(activity, "LINE訊息音設定", step, "前往LINE", "取消", true, new RingToneDialog.Callback() {
				@Override
				public void onPosBtnClick(DialogInterface dialog) {
					GA.sendEventToGA(GA.Action.DIALOG_GOTO_LINE_COMFIRM_CLICK, songName);

					dialog.dismiss();
					// The action given here is replaced by ACTION_MAIN on the next line. The
					// intent targets that package's splash activity by class name, and requestCode
					// lets the caller's onActivityResult recognise the return.
					Intent launchNamed = new Intent(Intent.ACTION_SEND);
					launchNamed.setAction(Intent.ACTION_MAIN);
					launchNamed.addCategory(Intent.CATEGORY_LAUNCHER);
					launchNamed.setClassName(PACKAGE_NAME, PACKAGE_NAME + ".activity.SplashActivity");
					activity.startActivityForResult(launchNamed, requestCode);
				}

				@Override
				public void onNegBtnClick(DialogInterface dialog) {
					GA.sendEventToGA(GA.Action.DIALOG_GOTO_LINE_CANCEL_CLICK, songName);
					dialog.dismiss();
				}
			});
			return;
		} else {
			// When the app is missing, the dialog flag decides between showing a notice and
			// returning silently.
			if (dialog) {
				RingToneDialog.show(activity, "提醒", "您並未安裝LINE", "確定", null, true, new RingToneDialog.Callback() {
					@Override
					public void onPosBtnClick(DialogInterface dialog) {
						dialog.dismiss();
						return;
					}

					@Override
					public void onNegBtnClick(DialogInterface dialog) {
						return;
					}
				});
			}
			return;
		}
	}
}
