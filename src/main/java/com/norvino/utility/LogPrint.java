/*
 * Routes Android logging through the SHOWLOG switch and captures logcat. saveLogData runs a shell
 * pipeline that writes one process's current log lines to a file, then clears the log buffer so
 * the next capture starts empty. The two save helpers only build a LogFileInfo with a folder and a
 * generated name before delegating. getLine and getMethodName report their caller from the stack.
 */
package com.norvino.utility;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogPrint {
	private final static String TAG = "[LogPring]";	
	/**
	 * Public and mutable: the two-argument i, v, w and e read it on each call, so changing it
	 * switches that logging on or off globally.
	 */
	public static boolean SHOWLOG = true;

	public static boolean  deleteLogFile(String file_url){
		
		File file = new File(file_url);
		// Returns false both when the file is missing and when deletion fails.
		if(file.exists()){
			return file.delete();
		}
		else {
			return false;
		}
	}	
	
	public static class LogFileInfo {
		public String logfile_folder;		
		public String logfile_name;
							
		public String getLogFilePath() {
			// Plain concatenation; the generated names start with "/", so logfile_folder is
			// expected to have no trailing slash.
			return logfile_folder + logfile_name;
		}
	}
	
	public static LogFileInfo saveLogDataToSD(Context acitivty, String process_name){
				
		LogFileInfo log_file_info = new LogFileInfo();
		log_file_info.logfile_folder = Environment.getExternalStorageDirectory().toString();
		// The name is "/log", then the SystemManager date and time results, an underscore, the
		// PhoneManager IMEI result and ".txt".
		log_file_info.logfile_name = "/log" + SystemManager.getDate(acitivty) + SystemManager.getTimeWithSecond(acitivty, true) + "_" + PhoneManager.getIMEI(acitivty) + ".txt";

		return saveLogData(acitivty, log_file_info, process_name);
	}
	
	
	public static LogFileInfo saveLogDataToSpecificPath(Context activity, String path, String process_name){
		
		LogFileInfo log_file_info = new LogFileInfo();
		log_file_info.logfile_folder = path;
		log_file_info.logfile_name = "/log" + SystemManager.getDate(activity) + SystemManager.getTimeWithSecond(activity, true) + "_" + PhoneManager.getIMEI(activity) + ".txt";
		
		return saveLogData(activity, log_file_info, process_name);
	}
	
	
	public static LogFileInfo saveLogData(Context context, LogFileInfo log_file_info, String process_name){
		   try {
		            String filepath = log_file_info.getLogFilePath();
		            // The pipes need a shell. It runs on the device, so ps is the device's own, and the
		            // filtered lines go to the file; the process name and the path reach the shell as
		            // $1 and $2, never as part of the command.
		    		Runtime.getRuntime().exec(new String[]{"sh", "-c",
		    				"logcat -v time -d | grep $(ps | grep \"$1\" | cut -c10-15) > \"$2\"", "sh", process_name, filepath}).waitFor();
		            // Runs only after waitFor has returned, so the buffer is cleared after the
		            // file is written, not before.
		            clearLogData();
		        	
		    	  } catch (IOException e) {
		    		  Log.i(TAG, "e: " + e.getMessage());
		    	  } catch (InterruptedException e) {
		    		  Log.i(TAG, "e: " + e.getMessage());
		    	  }		
		           		   
		   // Returned even when the command failed, so the file at its path may not exist.
		   return log_file_info;
	}
	
		
	public static boolean clearLogData(){
		boolean result = false;
		   try {
			    Runtime.getRuntime().exec("logcat -c");
			    // True means the command was started; exec does not wait for it to finish.
			    result = true;
	    	  } catch (IOException e) {
	    		  Log.i(TAG, "e: " + e.getMessage());
	    		  result = false;
	    	  }
		   
		   return result;
	}
	
	public static String getLogData(){
		   StringBuilder sBuilder=new StringBuilder();
		   try {
			    Process process = Runtime.getRuntime().exec("logcat -d");
			    BufferedReader bufferedReader = new BufferedReader(
			    new InputStreamReader(process.getInputStream()));
			  
	
			    String line;
			    while ((line = bufferedReader.readLine()) != null) {
			    	// readLine strips line ends and none are added back, so the lines run together
			    	// in one string.
			    	sBuilder.append(line);
			    }
			    bufferedReader.close();
			    process.destroy();
			    
	    	} catch (IOException e) {
	    	}
		   
		   return sBuilder.toString();
	}

	
	//LogUtil
     public static void i(String tag,String content){
    	 // The two-argument forms pass the current SHOWLOG; the three-argument forms below log
    	 // only when given true.
    	 i(SHOWLOG,tag,content);
     }	
     
     public static void v(String tag,String content){
    	 v(SHOWLOG,tag,content);
     }
     
     public static void w(String tag,String content){
    	 w(SHOWLOG,tag,content);
     }     
    
     public static void e(String tag,String content){
    	 e(SHOWLOG,tag,content);
     }
     
     public static void i(boolean showlog, String tag,String content){
    	 if(showlog){
    		 Log.i(tag,content);
    	 }
     }
   
     public static void v(boolean showlog, String tag,String content){
    	 if(showlog){
    		 Log.v(tag,content);
    	 }
     }    
     
     public static void w(boolean showlog, String tag,String content){
    	 if(showlog){
    		 Log.w(tag,content);
    	 }
     }
     
     public static void e(boolean showlog, String tag,String content){
    	 if(showlog){
    		 Log.e(tag,content);
         }
     }
     
     public static String getLine() {
	       StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			StackTraceElement e = stackTrace[1];
			
	       return e.getFileName()+": Line "+e.getLineNumber();
	   }

     public static String getMethodName()
     {       
        final StackTraceElement[] ste = new Exception().getStackTrace();
        // As in getLine, index 1 is the calling method.
        return ste[1].getMethodName();
     }
     
    
}
