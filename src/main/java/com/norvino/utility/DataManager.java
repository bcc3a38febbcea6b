/*
 * Static file-system helpers that check and create folders, build external, cache, internal and
 * database paths, measure space in megabytes, back up a database file, format byte counts, and
 * delete files and folder trees with an optional Callback. getIsSdWritable gates the external-path
 * builders, which return an empty string when storage is not mounted writable. Nothing is kept
 * between calls.
 */
package com.norvino.utility;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DataManager {
 	public static final String TAG = "[DataManager]";
	/**
	 * File.exists is also true for a plain file, so a file at dir_path gives true too.
	 */
	public static boolean getIsDirExist(String dir_path){
		Log.i(TAG, "[DataManager] " + "get dir_path: " + dir_path);
		File file = new File(dir_path);	
		boolean flag = false;
		
		flag = file.exists();
		Log.i(TAG, "[ " + dir_path + " ] folder is exist? " + flag);
		
		return flag;
	}
	
	/**
	 * mkdir creates only the last path segment; it returns false when the folder already exists or
	 * its parent is missing.
	 */
	public static boolean createFolder(String dir_path) {
		Log.i(TAG, "[DataManager] " + "create folder dir_path: " + dir_path);
		File file = new File(dir_path);		
		
		boolean flag = false;
		flag = file.mkdir();
		
		Log.i(TAG, "[ " + dir_path + " ] folder created? " + flag);
		
		return flag;
	}
	
	public static boolean getIsSdWritable() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as writable; read-only and every other state leave the result
		// false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
		}
		
		Log.i(TAG, "[DataManager] " + "is SD card writable return: " + mExternalStorageWriteable);
		
		return mExternalStorageWriteable;
	}
	
	public static String getExternalSdPath(){
		String return_result = "";

		// When storage is not writable the result stays empty, so callers get "" rather than a
		// path.
		if (getIsSdWritable()) {
			return_result = Environment.getExternalStorageDirectory() + "/";
			Log.i(TAG, "[DataManager] "
					+ "ExternalDirectory is :" + return_result);
		}
		
		return_result = return_result.trim();		
		return return_result;
	}
	
	public static String getExternalCacheDirPath(Context context) {

		String result = "";
		// Empty when storage is not writable; otherwise it is appended to getExternalSdPath's
		// root, which already ends in a slash.
		if (getIsSdWritable()) {
			result = getExternalSdPath() + "/Android/data/"
					+ context.getApplicationContext().getPackageName()
					+ "/cache";
		}		
		
		return result;
	}
	
	public static String getInternalDirPath(Context context) {

		return Environment.getDataDirectory().getPath()
				+ "/data/" + SystemManager.getPackageName(context) + "/";
	}
	
	public static long getTotalSpace(String external_dir) {
		long SDCardTotal=0;
		StatFs stat = new StatFs(external_dir);
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Both factors are longs, so the product stays in long arithmetic; 1,000,000 blocks of
		// 4096 bytes give 4,096,000,000 / 1,048,576 = 3906 MB, truncated. StatFs errors are not
		// caught here.
		SDCardTotal = (totalBlocks*blockSize / 1048576L);
		
		Log.i(TAG, "[DataManager] " + "total spcace is: " + SDCardTotal + " mb");
		
		return SDCardTotal;
	}
	
	public static long getAvailableSpace(String external_dir) {
		long SDCardFree=0;
		
		try {
			StatFs stat = new StatFs(external_dir);
			// getAvailableBlocks is cast to long before the multiply so that large volumes don't
			// overflow int arithmetic.
			long availSize = (long) stat.getAvailableBlocks() * stat.getBlockSize();
			SDCardFree= (availSize / 1048576L);
		} catch (Exception e) {			
			e.printStackTrace();			
			// -1 tells callers the path could not be measured, for example when StatFs rejects a
			// path that doesn't exist.
			SDCardFree= -1;
		}
		
		Log.i(TAG, "[DataManager] " + "available spcace is: " + SDCardFree + " mb");
		
		return SDCardFree;
	}	
	
	public static String getDatabasePath(Context context, String databaseName){
		return "//data//" + SystemManager.getPackageName(context) + "//databases//" + databaseName;
	}
	
	/**
	 * Returns true only when backup_path is writable, the database file exists and the copy
	 * finished; any exception is logged through LogPrint.e and gives false.
	 */
	public static boolean backupDatabaseToSpecificPath(Context context, String app_databasename, String backup_path) {
		boolean success = false;
		try {
				
		    File sd = new File(backup_path);
		    File data = Environment.getDataDirectory();

		    if (sd.canWrite()) {
		        String currentDBPath = getDatabasePath(context, app_databasename);
		        File currentDB = new File(data, currentDBPath);
		        File backupDB = new File(sd, app_databasename);

		        if (currentDB.exists()) {
		            // The source channel opens before the try so the finally block can always
		            // close it, while dst may still be null if its stream failed to open.
		            FileChannel src = new FileInputStream(currentDB).getChannel(); 
		            FileChannel dst = null;
		            try {
		                dst = new FileOutputStream(backupDB).getChannel();
		                dst.transferFrom(src, 0, src.size());
		            } finally {
		                src.close();
		                if (dst != null) {
		                    dst.close();
		                }
		            }
		            
		            success = true;
		        } 
		    }
		} catch (Exception e) {
			LogPrint.e(TAG, e.getMessage());
		}
		
		return success;
	}
	
	public static boolean backupDatabaseToSD(Context context, String app_databasename){		
		return backupDatabaseToSpecificPath(context, app_databasename, Environment.getExternalStorageDirectory().toString());	
	}	

	public static String humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    // Counts below one unit print as plain bytes, for example 999 with si=true gives "999 B".
	    if (bytes < unit) {
	    	return bytes + " B";
	    }
	    // exp selects the prefix: 1536 bytes with si=false gives exp 1, prefix "Ki" and 1536/1024
	    // formatted as "1.5 KiB"; with si=true the result is "1.5 kB".
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	public static void deleteFolder(String android_path) {
		deleteFolder(android_path, null);
	}
	
	public static void deleteFolder(String android_path, Callback callback) {
		File folder = new File(android_path);
		deleteFolder(folder, callback);
	}
	
	public static void deleteFolder(File folder) {
		deleteFolder(folder, null);
	}
	
	public static void deleteFolder(File folder, Callback callback) {
	    
		File[] files = folder.listFiles();
	    if( files != null ) { // null if not a directory or on I/O error
	        for(File f: files) {
	            if(f.isDirectory()) {
	            	// Subfolders are deleted recursively without the callback, so it reports only
	            	// on the top folder.
	            	deleteFolder(f);
	            } else {
	                f.delete();
	            }
	        }
	        
	        // Deleted here, before the callback, so that onSuccess means the folder and everything
	        // in it are gone.
	        folder.delete();
	        if(callback != null) {
	        	// A folder that is still present, for example because a child could not be
	        	// removed, is reported as failed.
	        	if(folder.exists()) {
	        		callback.onFailed("刪除資料夾失敗.");
	        	} else {
	        		callback.onSuccess("刪除資料夾成功.");
	        	}
	        }
	    } else {
	    	// listFiles returned null, so the folder is not a directory or could not be listed;
	    	// this is still reported through onSuccess.
	    	if(callback != null) {
	    		callback.onSuccess("files 為空，刪除資料夾流程結束.");
	    	}	    	
	    }
	    
	    // Deletes a path that could not be listed, such as a plain file; a listed folder was
	    // already deleted above, once its contents were gone.
	    folder.delete();
	}
	
	public static void deleteFile(String fileUrl, Callback callback) {
		File file = new File(fileUrl);		
		// File.delete returns false when the file is missing or cannot be removed, and the
		// callback reports that as onFailed.
		boolean deleted = file.delete();
		
		if(callback != null){
			if(deleted){
				callback.onSuccess("檔案" + fileUrl + " 刪除成功.");
			}else{
				callback.onFailed("檔案" + fileUrl + " 刪除失敗.");
			}
		}
	}
	
	/**
	 * The delete methods above pass both methods a message describing the outcome, not a path.
	 */
	public interface Callback {
		void onSuccess(String url);
		void onFailed(String url);
	}
}
