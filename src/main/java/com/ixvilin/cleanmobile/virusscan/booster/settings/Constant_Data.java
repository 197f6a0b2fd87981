/*
 * Provides shared static helpers. They load fonts from assets, start or stop BatteryService from a
 * stored preference, read total RAM from /proc/meminfo, and measure and format storage sizes. The
 * font helpers keep their last result in static fields; the other methods keep no state between
 * calls.
 */
package com.ixvilin.cleanmobile.virusscan.booster.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Constant_Data{
	 public static int infocounter;
	 public static boolean tabhostchangelistner_task_kill;
	 
	 public static String[] about_us={
		 "https://www.studio.example",
		 "https://play.google.com/store/apps/developer?id=Sample+Studio",
		 "",
		 "https://play.google.com/store/apps/details?id=com.example.finder"
	 };
	 public static String aApp_link="https://play.google.com/store/apps/details?id=com.example.wallpapers";
	 private static String ERROR="error";
	 public static String projectpath;
	 public static String font_COPRGTL="COPRGTL.TTF";
	 public static String font_COPRGTB="COPRGTB.TTF";
	  private static Typeface text1fonttype;
	  private static Typeface text1Typestyle;
	 public static int screenwidth;
	public static int screenheight;
	 
    /*
     * this method is to get font type from assets folder
     */
    
	public static Typeface font_type(Context context,String path)
		{text1fonttype = Typeface.createFromAsset(context.getAssets(), path);
		// Each call loads a new Typeface from the asset path and overwrites text1fonttype;
		// createFromAsset throws if the asset is missing.
		return (text1fonttype);
     	
     	}//method ends
	
	/*
     * this method is to get font style from a font imported from assets folder
     */
	public static Typeface font_style(Context context,String path){
	// Each call reloads the asset through font_type before applying NORMAL style, so callers that
	// reuse a font should keep the returned value.
	text1Typestyle = Typeface.create(font_type(context,path),Typeface.NORMAL);
	return text1Typestyle;
		
	}//method ends
	public static void connectToBatteryService(final Context context) {
	    
		// The key comes from a string resource and defaults to true, so the service starts unless
		// the user turned the notification off.
		boolean notify = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.pref_key_notification), true);
        connectToBatteryService(context, notify );
		
	}
	public static void connectToBatteryService(final Context context, Boolean b) {
		// b is unboxed here, so null throws NullPointerException. stopService runs
		// BatteryService.onDestroy, which removes the notification.
		if (b == true) {
			context.startService(new Intent(context, BatteryService.class));
		} else {
			context.stopService(new Intent(context, BatteryService.class));
		}
	}
	/**
	 * Parses like BatteryService.getTotalRAM but also logs each token: the second token of the
	 * first line × 1024, or -1 on a read failure.
	 */
	public static long getTotalRAM(  ) {
			String load = null;
	        try {
	        	FileReader fstream = new FileReader("/proc/meminfo");
	            BufferedReader in = new BufferedReader(fstream, 8192);
	            load = in.readLine();
	            
	            //Get the Number Value from the string 
	            String values[] =  load.split("\\s+");
	            for(String value : values)
	                Log.i(load,  value+"\t" );
	            // value is in kB; multiply as long to avoid int overflow
	            long totalRam=Integer.valueOf(values[1]).intValue() * 1024L; 
	           
	            Log.e("initial_memory",totalRam+"");
	            
	            in.close();
	            return totalRam;
	        } catch (IOException ex) {
	            return -1;
	        } 
	}
	/**
	 * Returns only the first line of /proc/mounts, or null if it cannot be read.
	 */
	public static String get_mount(  ) {
		String load = null;
        try {
        	FileReader fstream = new FileReader("/proc/mounts");
            BufferedReader in = new BufferedReader(fstream, 8192);
            
            load = in.readLine();
            // The split only feeds the logging; the first line is returned unsplit.
            String values[] =  load.split("\\s+");
            for(String value : values)
                Log.i(load,  value+"\t" );
           
            
            in.close();
        } catch (IOException ex) {
            return null;
        } 
	      return load;
       
	}
	/**
	 * Returns the first line of /proc/meminfo unparsed, or null if it cannot be read; the rest of
	 * the file is read in 1024-byte chunks only to log it.
	 */
	public static String getTotalRAM_old(  ) {
		RandomAccessFile reader = null;
		String load = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            byte[] buffer = new byte[1024];
  
            while (reader.read(buffer) != -1) {
                 Log.e("getTotalRAM_old",new String(buffer));
            }
            reader.close();
           
           
        } catch (IOException ex) {
            ex.printStackTrace();
        }

	    return load;
       
	}
	

	/**
	 * Divides by 1024 with truncation at most three times. For example, 5,368,709,120 becomes
	 * "5GB" and 1,536,000 becomes "1MB", dropping the fraction. Values under 1024 get no suffix.
	 */
	public static String formatSize(long size) {
	    String suffix = null;

	    if (size >= 1024) {
	        suffix = "KB";
	        size /= 1024;
	        if (size >= 1024) {
	            suffix = "MB";
	            size /= 1024;
	            if(size >=1024)
	            {
	            	 suffix = "GB";
	                 size /= 1024;
	            }
	           
	        }
	    }

	    StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

	    // Adds a comma every three digits from the right; e.g. 1000 becomes "1,000" and 2048 GB
	    // becomes "2,048GB".
	    int commaOffset = resultBuffer.length() - 3;
	    while (commaOffset > 0) {
	      resultBuffer.insert(commaOffset, ',');
	      commaOffset -= 3;
	    }

	    if (suffix != null) resultBuffer.append(suffix);
	    return resultBuffer.toString();
	}
	public static String  humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    // Below one unit the raw count is printed; e.g. 999 with si gives "999 B".
	    if (bytes < unit) return bytes + " B";
	    // exp is the whole power of unit that fits in bytes and picks the prefix. With si, 1500000
	    // gives exp 2 and "M", and dividing by 1000^2 yields "1.50 MB".
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    // Without si, the prefix gets an "i"; e.g. 2048 gives exp 1 and "2.00 KiB". String.format
	    // uses the default locale, so the decimal separator may be a comma.
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	    return String.format("%.2f %sB", bytes / Math.pow(unit, exp), pre);
	}
	
	public static long getFreeMemory() {
		// Casting to long before multiplying avoids int overflow on partitions over about 2 GB.
		// Available blocks exclude blocks reserved from apps.
		StatFs iStat = new StatFs(Environment.getDataDirectory().getPath());
		long bytesAvailable = (long) iStat.getBlockSize() * (long) iStat.getAvailableBlocks();
		return bytesAvailable;
	}

	public static long getTotalMemory() {
		StatFs iStat = new StatFs(Environment.getDataDirectory().getPath());
		// Counts every block of the partition, including reserved ones.
		long totalSize = (long) iStat.getBlockSize() * (long) iStat.getBlockCount();
		return totalSize;
	}
	
	

	public static long getAvailableExternalMemorySize() {
		// Same computation on external storage; externalMemoryAvailable can confirm the volume is
		// mounted first.
		StatFs iStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long bytesAvailable = (long) iStat.getBlockSize() * (long) iStat.getAvailableBlocks();
		return bytesAvailable;
	}

	public static long getTotalExternalMemorySize() {
		StatFs iStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long totalSize = (long) iStat.getBlockSize() * (long) iStat.getBlockCount();
		return totalSize;
	}

	public static boolean externalMemoryAvailable() {
		// True only for MEDIA_MOUNTED, so a read-only mount counts as unavailable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
}//class ends
