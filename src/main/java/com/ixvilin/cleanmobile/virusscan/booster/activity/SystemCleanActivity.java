/*
 * Shows a checklist of cleanable categories (app cache, thumbnail files, logs, empty folders, and
 * several history and clipboard entries), works out their counts off the UI thread, and clears the
 * checked ones on request. On every resume a placeholder list with zero counts is shown at once.
 * SystemInfoTask then computes real counts and swaps them into the shared sysList. The clean menu
 * item starts SysInfoClearTask, which walks sysList by each entry's id and checked flag and, when
 * done, starts SystemInfoTask again so the counts refresh. Both tasks block the screen with a
 * non-cancelable progress dialog while they run.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.SearchRecentSuggestions;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.SysCleanAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.ExternalStorage;
import com.ixvilin.cleanmobile.virusscan.booster.system.EmptyFileHelpher;
import com.ixvilin.cleanmobile.virusscan.booster.system.LogFileInfo;
import com.ixvilin.cleanmobile.virusscan.booster.system.SysCacheCleanHelpher;
import com.ixvilin.cleanmobile.virusscan.booster.system.SysCachehelpher;
import com.ixvilin.cleanmobile.virusscan.booster.system.SysInfo;

import java.io.File;
import java.util.ArrayList;

public class SystemCleanActivity extends AppCompatActivity {
	private ListView lvSystemCleanList;
	private SysCleanAdapter adapter;
	
	/**
	 * Shared by the list adapter and SysInfoClearTask; GetSysInfoList replaces it, and
	 * SystemInfoTask.onPostExecute refills it in place.
	 */
	private ArrayList<SysInfo> sysList;
	/**
	 * Icons by category id: id n uses icons[n - 1], so the Empty Folder entry with id 9 takes the
	 * ninth icon even though it is fourth in the list.
	 */
	private int []icons ={R.drawable.cache,R.drawable.thumb,R.drawable.log,R.drawable.browser,R.drawable.clipboard,R.drawable.play,R.drawable.gmail,R.drawable.map,R.drawable.empty};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		
		setContentView(R.layout.system_clean_activity);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		lvSystemCleanList =(ListView)findViewById(R.id.lvSystemCleanList);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The placeholder list comes first so the ListView has rows before the background count
		// finishes; the task then replaces them.
		GetSysInfoList();
		new SystemInfoTask().execute();
	}
	
	/**
	 * Builds the first rows in display order with zero counts and nothing checked, and binds them
	 * right away. The ids here must match those set by SystemInfoTask and handled by the switch in
	 * SysInfoClearTask.
	 */
	private void GetSysInfoList() {
		sysList = new ArrayList<SysInfo>();
		
		
		
		SysInfo info = new SysInfo();
		info.setId(1);
		info.setIcon(icons[0]);
		info.setName("Cache");
		info.setCount(0);
		info.setChecked(false);
		sysList.add(info);
		
		SysInfo info2 = new SysInfo();
		info2.setId(2);
		info2.setIcon(icons[1]);
		info2.setName("Thumbnail Cache File");
		info2.setCount(0);
		info2.setChecked(false);
		sysList.add(info2);
		
		
		SysInfo info3 = new SysInfo();
		info3.setId(3);
		info3.setIcon(icons[2]);
		info3.setName("Log File");
		info3.setCount(0);
		info3.setChecked(false);
		sysList.add(info3);
		
		SysInfo info4 = new SysInfo();
		info4.setId(9);
		info4.setIcon(icons[8]);
		info4.setName("Empty Folder");
		info4.setCount(0);
		info4.setChecked(false);
		sysList.add(info4);
		
		SysInfo info5 = new SysInfo();
		info5.setId(4);
		info5.setIcon(icons[3]);
		info5.setName("Browser History");
		info5.setCount(0);
		info5.setChecked(false);
		sysList.add(info5);
		
		SysInfo info6 = new SysInfo();
		info6.setId(5);
		info6.setIcon(icons[4]);
		info6.setName("Clipboard");
		info6.setCount(0);
		info6.setChecked(false);
		sysList.add(info6);
		
		
		
		SysInfo info8 = new SysInfo();
		info8.setId(6);
		info8.setIcon(icons[5]);
		info8.setName("Google Play History");
		info8.setCount(0);
		info8.setChecked(false);
		sysList.add(info8);
		
		SysInfo info9 = new SysInfo();
		info9.setId(7);
		info9.setIcon(icons[6]);
		info9.setName("Gmail History");
		info9.setCount(0);
		info9.setChecked(false);
		sysList.add(info9);
		
		SysInfo info10 = new SysInfo();
		info10.setId(8);
		info10.setIcon(icons[7]);
		info10.setName("Google Map History");
		info10.setCount(0);
		info10.setChecked(false);
		sysList.add(info10);
		
		DisplayList();
	}
	
	/**
	 * A new adapter is made on each call rather than notifying the old one, so it always wraps the
	 * current sysList instance.
	 */
	private void DisplayList(){
		adapter =new SysCleanAdapter(this, sysList);
		lvSystemCleanList.setAdapter(adapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater mi =getMenuInflater();
		mi.inflate(R.menu.system_clean_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() ==android.R.id.home){
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return true;
		}else if(item.getItemId() == R.id.action_clean_selected){
			// Cleaning acts on whatever checked flags sysList holds at this moment.
			new SysInfoClearTask().execute();
			return true;
		}else if(item.getItemId() == R.id.action_refresh){
			// Refresh falls through to the superclass result instead of returning true.
			new SystemInfoTask().execute();
		}
		return super.onOptionsItemSelected(item);
	}
	

	/**
	 * Back closes the screen with the same slide animation as the Up button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Counts every entry in DCIM/.thumbnails on external storage, subfolders included. Returns 0
	 * when storage is unavailable or the folder is absent.
	 */
	private int getThumnailsFiles(){
		if(ExternalStorage.isAvailable()){
			String folder =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
			File file =new File(folder+"/.thumbnails");
			if(file.exists() && file.isDirectory()){
				Log.d("THUM",""+file.listFiles().length);
				return file.listFiles().length;
			}else{
				return 0;
			}
			
		}
		return 0;
	}
	
	/**
	 * Deletes only the plain files directly inside DCIM/.thumbnails and leaves subfolders. Returns
	 * true whenever the folder existed, whether or not each delete succeeded.
	 */
	private boolean cleanThumnailFiles(){
		if(ExternalStorage.isAvailable()){
			String folder =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
			File file =new File(folder+"/.thumbnails");
			if(file.exists() && file.isDirectory()){
				File[] imageFiles =file.listFiles();
				for(File f:imageFiles){
					if(!f.isDirectory()){
						f.delete();
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The three history helpers share one pattern: clear the search-suggestion history of the
	 * provider named by the authority string and report true, or report false if constructing or
	 * clearing throws.
	 */
	@SuppressWarnings("deprecation")
	private boolean isHistoryMarket(){
		try {
			SearchRecentSuggestions sr =new SearchRecentSuggestions(this,"com.google.android.finsky.RecentSuggestionsProvider", 1);
			sr.clearHistory();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private boolean isGmailHistory(){
		try {
			SearchRecentSuggestions sr =new SearchRecentSuggestions(this,"com.google.android.gm.SearchHistoryProvider", 1);
			sr.clearHistory();
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	private boolean isMapHistory(){
		try {
			SearchRecentSuggestions sr =new SearchRecentSuggestions(this,"com.google.android.maps.SearchHistoryProvider", 1);
			sr.clearHistory();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Computes real counts on a worker thread and hands a fresh list to the UI thread.
	 */
	private class SystemInfoTask extends AsyncTask<Void, Integer, ArrayList<SysInfo>> {
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			if(pd !=null)
				pd =null;
			
			// Non-cancelable, so the user cannot act on the list while counts are computed.
			pd = ProgressDialog.show(SystemCleanActivity.this,"", "Please wait...");
			pd.setCancelable(false);
			
			
		}

		@Override
		protected ArrayList<SysInfo> doInBackground(Void... params) {
			
			
			// This local list shadows the field, so the displayed sysList is not touched off the
			// UI thread.
			ArrayList<SysInfo> sysList =new ArrayList<SysInfo>();
			
			long sysCacheCount =SysCachehelpher.getTotalSize(SystemCleanActivity.this);
			
			
			SysInfo info = new SysInfo();
			info.setId(1);
			info.setIcon(icons[0]);
			info.setName("Cache");
			info.setCount(sysCacheCount);
			// Entries with a nonzero count start checked; for example, a cache size of 0 leaves
			// Cache unchecked.
			info.setChecked(info.getCount()>0);
			sysList.add(info);
			
			SysInfo info2 = new SysInfo();
			info2.setId(2);
			info2.setIcon(icons[1]);
			info2.setName("Thumbnail Cache File");
			info2.setCount(getThumnailsFiles());
			// Thumbnails are counted but always start unchecked.
			info2.setChecked(false);
			sysList.add(info2);
			
			
			SysInfo info3 = new SysInfo();
			info3.setId(3);
			info3.setIcon(icons[2]);
			info3.setName("Log File");
			// The count is the character length of the log text, not a number of files.
			info3.setCount(LogFileInfo.getLogCatDetails().length());
			info3.setChecked(info3.getCount()>0);
			sysList.add(info3);
			
			SysInfo info4 = new SysInfo();
			info4.setId(9);
			info4.setIcon(icons[8]);
			info4.setName("Empty Folder");
			info4.setCount(EmptyFileHelpher.getEmptyFile());
			info4.setChecked(info4.getCount()>0);
			sysList.add(info4);
			
			SysInfo info5 = new SysInfo();
			info5.setId(4);
			info5.setIcon(icons[3]);
			info5.setName("Browser History");
			// The history and clipboard rows are not measured and get a fixed count of 1. That
			// makes them start checked, except Gmail History below, which is left unchecked.
			info5.setCount(1);
			info5.setChecked(info5.getCount()>0);
			sysList.add(info5);
			
			SysInfo info6 = new SysInfo();
			info6.setId(5);
			info6.setIcon(icons[4]);
			info6.setName("Clipboard");
			info6.setCount(1);
			info6.setChecked(info6.getCount()>0);
			sysList.add(info6);
			
			SysInfo info8 = new SysInfo();
			info8.setId(6);
			info8.setIcon(icons[5]);
			info8.setName("Google Play History");
			info8.setCount(1);
			info8.setChecked(info8.getCount()>0);
			sysList.add(info8);
			
			SysInfo info9 = new SysInfo();
			info9.setId(7);
			info9.setIcon(icons[6]);
			info9.setName("Gmail History");
			info9.setCount(1);
			info9.setChecked(false);
			sysList.add(info9);
			
			SysInfo info10 = new SysInfo();
			info10.setId(8);
			info10.setIcon(icons[7]);
			info10.setName("Google Map History");
			info10.setCount(1);
			info10.setChecked(info10.getCount()>0);
			sysList.add(info10);
		
			
			return sysList;
		}

		@Override
		protected void onPostExecute(ArrayList<SysInfo> result) {
			
			// Dismissed before the null check so the dialog closes in either case.
			pd.dismiss();
			if(result !=null){
				// Refills the existing list instead of assigning a new one, then rebinds through
				// DisplayList.
				sysList.clear();
				sysList.addAll(result);
				DisplayList();				
			}
		}

	}
	
	private class SysInfoClearTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog pds;

		@Override
		protected void onPreExecute() {
			
			if(pds !=null)
				pds =null;
			
			pds = ProgressDialog.show(SystemCleanActivity.this,"", "Start System Cleaning\nPlease wait...");
			pds.setCancelable(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Reads the shared sysList from the worker thread; each checked entry is routed by its
			// id, not by its position.
			for(int i=0;sysList.size()>i;i++){
				SysInfo info =sysList.get(i);
				if(info.isChecked()){
					switch (info.getId()) {
					case 1:
						//clean cache
						SysCacheCleanHelpher.clearCache(SystemCleanActivity.this);
						if(SysCacheCleanHelpher.success){
							Log.d("CLL", "Cache Clean Successs");
						}
						break;
					case 2:
						//clear tnumbanil file
						if(cleanThumnailFiles()){
							Log.d("CLL", "Tnumnails Clean Successs");
						}
						break;
					case 3:
						//clear logfile
						if(LogFileInfo.clearLog()){
							Log.d("CLL", "Log Clean Successs");
						}
						break;
					case 9:
						//clear empty folder
						if(EmptyFileHelpher.clearEmptyFolder()){
							Log.d("CLL", "Empty File Clean Successs");
						}
						break;
					case 4:
						break;
					case 5:
						// The clipboard is written on the UI thread; the loop goes on without
						// waiting for that write.
						SystemCleanActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								clipboard.setText("");
							}
						});
						break;
					case 6:
						if(isHistoryMarket())
							Log.d("CLL", "Play History Clean Successs");
						break;
					case 7:
						if(isGmailHistory())
							Log.d("CLL", "Gmail History Clean Successs");
						break;
					case 8:
						if(isMapHistory())
							Log.d("CLL", "Map History Clean Successs");
						break;
					}
				}
				
			}
			
			// Always "1", so onPostExecute always restarts SystemInfoTask to show the counts after
			// cleaning.
			return "1";
		}
		@Override
		protected void onPostExecute(String result) {
			pds.dismiss();
			if(result.equals("1")){
				new SystemInfoTask().execute();
			}
		}

	}
	

}
