/*
 * Writes memory figures to the log: native heap in use and the Java heap limit in whole megabytes,
 * system-wide free memory, and per-process totals for every running app process. killProcess ends
 * the current process. No state is kept.
 */
package com.norvino.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MemoryManager {
	private final static String TAG = "MemoryManager";
	public static int getUsedMemory(){
		// Integer division truncates, so 5,500,000 bytes gives 5 MB; the log line recomputes the
		// value instead of reusing usedMemory.
		int usedMemory = (int) (Debug.getNativeHeapAllocatedSize() / 1048576L);
		Log.i(TAG, TAG + " usedMemory: " + Debug.getNativeHeapAllocatedSize() / 1048576L);		
		return usedMemory;			
	}
	
	public static int getMemoryAmounts(){
		// maxMemory is this process's Java heap limit, not device memory.
		int MemoryAmounts = (int) (Runtime.getRuntime().maxMemory() / 1048576L);
		Log.i(TAG, TAG + " MemoryAmounts: " + MemoryAmounts);		
		return MemoryAmounts;			
	}
	
	public static void killProcess() {
		Log.i(TAG, TAG + " kill process");
		// Targets this app's own pid, so the process ends here.
		android.os.Process.killProcess(android.os.Process.myPid());		
	}
	
	public static void getMemoryData(Context mContext) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);  
          
        //獲取記憶體使用總量  
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo( memoryInfo );           
       
        Log.i(TAG, " memoryInfo.availMem " + memoryInfo.availMem + "\n" );
        Log.i(TAG, " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n" );
        Log.i(TAG, " memoryInfo.threshold " + memoryInfo.threshold + "\n" );
        

          
        //獲取已有的程序進程  
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();  
        // TreeMap keeps the pids sorted, so processes are logged in ascending pid order.
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();  
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos)  
        {  
            pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);  
        }  
          
        Iterator<Integer> iterator = pidMap.keySet().iterator();   
          
        //對於每個正在運行的進程，使用getProcessMemoryInfo方法查詢他們的記憶體使用情況  
        while(iterator.hasNext())  
        {  
            int pid = iterator.next();  
            int[] pids = new int[1];  
            // getProcessMemoryInfo takes an array; passing one pid per call keeps each result
            // matched to its name.
            pids[0] = pid;      
            android.os.Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(pids);             
            for(android.os.Debug.MemoryInfo pidMemoryInfo: memoryInfoArray)  
            {                               
                Log.i(TAG, String.format("** MEMINFO in pid %d [%s] **\n",                   
                pids[0],   
                pidMap.get(pids[0])));                   
                // Android reports these totals in kilobytes.
                Log.i(TAG, " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n" );  
                Log.i(TAG, " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n" );  
                Log.i(TAG, " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n" );                        
            }  
        }  
        
       
    }
}
