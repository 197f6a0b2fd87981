/*
 * Lists backed-up APK files from a fixed folder on external storage and lets the user delete,
 * reinstall or share one. GetList rebuilds the list each time the fragment's menu becomes visible
 * and after a delete. Tapping a row stores its position and flips a ViewFlipper to the option
 * page, whose buttons act on that stored position. onCreateView must run before GetList, because
 * GetList sets an adapter on the list view found there.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.ixvilin.cleanmobile.virusscan.booster.adapter.RestoreApp;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.RestoreListAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.Sliding;

import java.io.File;
import java.util.ArrayList;

public class RestoreFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Page values handed to Sliding together with the flipper: the list page and the option page.
	 */
	private static final int VIEW_TYPE_LIST = 0;
	private static final int VIEW_TYPE_OPTION = 1;
	private ViewFlipper pageFlipper;
	private ListView lvrestorelist;
	private Button btnBack, btnDelete, btnRestore, btnShare;
	/**
	 * Row from the last item click; -1 means no row yet, and the three action buttons do nothing
	 * while it stays -1.
	 */
	private int selposition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.restore_fragment,
				container, false);
		pageFlipper = (ViewFlipper) v.findViewById(R.id.pageFlipper);
		lvrestorelist = (ListView) v.findViewById(R.id.lvrestorelist);

		lvrestorelist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvrestorelist.setOnItemClickListener(this);

		btnRestore = (Button) v.findViewById(R.id.btnRestore);
		btnShare = (Button) v.findViewById(R.id.btnShare);
		btnDelete = (Button) v.findViewById(R.id.btnDelete);
		btnBack = (Button) v.findViewById(R.id.btnBack);

		btnRestore.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		return v;


	}

	private RestoreListAdapter adapter;

	private ArrayList<RestoreApp> appList;

	@Override
	public void setMenuVisibility(boolean menuVisibile) {
		super.setMenuVisibility(menuVisibile);
		// Rebuilding here makes the list match the folder each time the fragment is shown.
		if (menuVisibile == true) {
			GetList();
		}
	}

	private void GetList() {
		// A fresh list replaces the old one, so a missing folder yields an empty adapter rather
		// than stale rows.
		appList = new ArrayList<RestoreApp>();
		String path = Environment.getExternalStorageDirectory().toString() + "/ANDROID_ASSISTANT_BACKUP";
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			for (File file : f.listFiles()) {
				// Only non-empty files ending in ".apk" are parsed; zero-byte or other files are
				// skipped.
				if (file.length() > 0 && file.getPath().endsWith(".apk")) {
					String apkPath = file.getPath();
					// Reads the archive's manifest without installing it; an unparsable file gives
					// null and is left out.
					PackageInfo packageInfo = getActivity().getPackageManager()
							.getPackageArchiveInfo(
									file.getPath(),
									PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						final ApplicationInfo appInfo = packageInfo.applicationInfo;
						// Pointing both source paths at the archive lets loadIcon read the icon
						// from the APK file itself.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
							appInfo.sourceDir = apkPath;
							appInfo.publicSourceDir = apkPath;
						}
						Drawable appIcon = appInfo.loadIcon(getActivity().getPackageManager());
						RestoreApp r = new RestoreApp();
						r.setIcon(appIcon);
						r.setFile(file);
						r.setPath(apkPath);
						r.setName(file.getName());
						appList.add(r);
					}
				}
			}
		}
		adapter = new RestoreListAdapter(getActivity(), appList);
		lvrestorelist.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// The position indexes the adapter built by the latest GetList, which the buttons read
		// back.
		selposition = position;
		Sliding.slideFromRightToLeft(VIEW_TYPE_OPTION, pageFlipper);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				Sliding.slideFromLeftToRight(VIEW_TYPE_LIST, pageFlipper);
				break;
			case R.id.btnDelete:
				// Deletes the file, rebuilds the list from the folder and returns to the list
				// page.
				if (selposition != -1) {
					RestoreApp r = adapter.getItem(selposition);
					if (r.getFile().exists()) {
						r.getFile().delete();
					}
					GetList();
					Sliding.slideFromLeftToRight(VIEW_TYPE_LIST, pageFlipper);
				}
				break;
			case R.id.btnRestore:
				if (selposition != -1) {
					RestoreApp r = adapter.getItem(selposition);
					// GOTO SYSTEM INSTALL SCREEN
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.setDataAndType(Uri.fromFile(r.getFile()), "application/vnd.android.package-archive");
					startActivity(intent);
				}
				break;
			case R.id.btnShare:
				if (selposition != -1) {
					RestoreApp r = adapter.getItem(selposition);
					// Sends the file as a stream with any MIME type and grants the receiver read
					// access to the URI.
					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(r.getFile()));
					i.setType("*/*");
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(i);
				}
				break;
		}
	}
}
