/*
 * Compares the installed version code from SystemManager with a required minimum, either answering
 * whether an update is needed or building a non-cancelable alert that offers one.
 */
package com.norvino.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class VersionManager {
	public static AlertDialog.Builder getNeedUpdateDialog(
			final Context context,final int forceVersionCode,final boolean needUpdate,
			final DialogInterface.OnClickListener onPositiveClick,DialogInterface.OnClickListener onNegetiveClick){
		final int nowVersionCode=Integer.valueOf(SystemManager.getVersionCode(context));
		final AlertDialog.Builder dialog=new AlertDialog.Builder(context);
		// The builder is filled in only when the installed code is below the minimum; otherwise an
		// empty builder is returned. The context must be an Activity, because the setup is posted
		// to its UI thread.
		if(nowVersionCode<forceVersionCode){
			((Activity)context).runOnUiThread(new Runnable(){
				@Override
				public void run(){
					dialog.setTitle("訊息");
					if(needUpdate){
						dialog.setMessage("需要更新才能繼續使用本軟體。");
						dialog.setPositiveButton("前往更新", onPositiveClick);
					}
					else{
						dialog.setMessage("檢查到有新版本，是否前往更新？");
						dialog.setPositiveButton("前往更新", onPositiveClick);
						dialog.setNegativeButton("暫時不要", onNegetiveClick);	
					}
					dialog.setCancelable(false);
				}
			});
		}
		return dialog;
	}
	public static boolean checkIfNeedUpdate(Context context,int forceVersionCode){
		int nowVersionCode=Integer.valueOf(SystemManager.getVersionCode(context));
		if(nowVersionCode<forceVersionCode){
			return true;
		}else 
			return false;
	}
}
