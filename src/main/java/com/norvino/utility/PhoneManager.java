/*
 * Reads device and subscriber facts on request. It gets the carrier name, IMEI and IMSI from
 * TelephonyManager, hardware and build fields from Build, the heap limit from Runtime, the Android
 * ID from secure settings, and the CPU's top clock by running cat on a sysfs file. Every method is
 * static and no state is kept between calls. The three IMSI splitters each call getIMSI again and
 * cut its string at fixed positions. getCpuFrequency goes through getCPUFrequencyMax,
 * readSystemFileAsInt and readFully, so a failure at any of those steps ends as an empty string.
 */
package com.norvino.utility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class PhoneManager {
    private static final String TAG = "[PhoneManager]";

    public static String getOperatorName(Context context){
    	String operatorStr;
    	TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        operatorStr = telManager.getNetworkOperatorName();
        LogPrint.i(TAG, "operator: " + operatorStr);
        return operatorStr;
    }

    public static String getSerialNumber(){
        return Build.SERIAL;
    }

    public static String getIMEI(Context context) {
    	String deviceId = "";
    	try {
    		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // A NullPointerException here, such as one from a null service, is swallowed, and the
            // method returns the initial "".
            deviceId = telManager.getDeviceId();
    	}catch (NullPointerException ignored) {}

        return deviceId;
    }
    public static String getIMSI(Context context){
    	String result = "";
    	try {
    		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		result = telManager.getSubscriberId();
    	}catch (NullPointerException ignored) {}
    	// no SIM card: getSubscriberId() gives null
    	if(result == null){
    		result = "";
    	}
    	return result;
    }

    public static String getIMSI_MCC(Context context){
    	String result = "";
		String imsi = getIMSI(context);

		if(!imsi.equals("")){
			// Takes the first three digits of the IMSI, so "12345678901" gives "123".
			result = imsi.substring(0, 3);
		}
    	return result;
    }

    public static String getIMSI_MNC(Context context){
    	String result = "";
		String imsi = getIMSI(context);

		if(!imsi.equals("")){
			// Takes the characters at index 3 and 4, so "12345678901" gives "45".
			result = imsi.substring(3, 5);
		}
    	return result;
    }

    public static String getIMSI_MIN(Context context){
    	String result = "";
		String imsi = getIMSI(context);

		if(!imsi.equals("")){
			// Takes everything from index 5 to the end, so "12345678901" gives "678901".
			result = imsi.substring(5, imsi.length());
		}
    	return result;
    }
    
    public static String getCpuType(){
    	return Build.CPU_ABI;
    }
    
    public static String getProduct(){
    	return Build.PRODUCT;
    }
    
    public static String getBrand(){
    	return Build.BRAND;
    }

	public static String getCpuFrequency() {
    	String frequency = "";
    	try {
    		// Integer division drops the remainder, so 1804800 becomes "1804 Mhz". Any failure in
    		// reading or parsing is printed and leaves "".
    		frequency = (getCPUFrequencyMax() / 1000)  + " Mhz";
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return frequency;
	}

	public static int getAndroidSdkVersion(){
		return Build.VERSION.SDK_INT;
	}

	public static int getJVMMemoryAmounts(){
		// 1048576 is the number of bytes in a MiB, and integer division truncates: 268435456 bytes
		// gives 256.
		int memoryAmounts = (int)(Runtime.getRuntime().maxMemory() / 1048576L);
		Log.i(TAG, TAG + " MemoryAmounts: " + memoryAmounts);
		return memoryAmounts;
	}
	
	public static String getAndroidID(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static long getBuildTime(){
		return Build.TIME;
	}

    private static int getCPUFrequencyMax() throws Exception {
        // Only cpu0's maximum frequency is read.
        return readSystemFileAsInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

	private static int readSystemFileAsInt(final String pSystemFile) throws Exception {
        try {
            // Runs cat as a child process, whose standard output carries the file's content.
            final ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat", pSystemFile);

            final Process process = cmd.start();

            final String content = readFully(process.getInputStream());
            // The process is destroyed once its output has been read to the end, without waiting
            // for an exit code.
            process.destroy();

            // Any exception, including one from starting the process or from parsing empty or
            // non-numeric output, is wrapped in a plain Exception.
            return Integer.parseInt(content);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    private static final String readFully(final InputStream pInputStream) throws IOException {
        final StringBuilder sb = new StringBuilder();
        final Scanner sc = new Scanner(pInputStream);
        while(sc.hasNextLine()){
            // Lines are joined with no separator, so the trailing newline of a one-line file is
            // dropped before parseInt sees the text.
            sb.append(sc.nextLine());
        }
        sc.close();
        return sb.toString();
    }
}
