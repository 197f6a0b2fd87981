/*
 * Shows installed apps in a swipeable list from which each one can be uninstalled or opened.
 * onCreate sets up the action bar and list view and creates the AppInfo helper. Every onResume
 * then starts a RunningAppsTask, which loads the apps off the main thread behind a progress dialog
 * and builds a fresh AppsInfoListAdapter when it finishes. Because loading is tied to onResume,
 * the list is reloaded after the user comes back from the system uninstall screen.
 */
package com.ixvilin.cleanmobile.virusscan.booster.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.adapter.AppsInfoListAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.model.AppInfo;
import com.ixvilin.cleanmobile.virusscan.booster.model.PInfo;

import java.util.ArrayList;

public class UninstallActivity extends AppCompatActivity {

    private ListView lvAppsInfo;
    private AppsInfoListAdapter adapter;

    /**
     * Created in onCreate, which always runs before onResume, so the task started in onResume can
     * use it.
     */
    private AppInfo appInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_layout);

        ActionBar appBar = getSupportActionBar();
        appBar.setDisplayHomeAsUpEnabled(true);
        appBar.setHomeButtonEnabled(true);
        appBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3c96a1")));

        lvAppsInfo = (ListView) findViewById(R.id.lvAppsInfo);

        appInfo = new AppInfo(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with a slide animation, set right after finish so it applies to this
            // exit; the home arrow in onOptionsItemSelected finishes without one.
            finish();

            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        new RunningAppsTask().execute();
    }

    private class RunningAppsTask extends AsyncTask<Void, Void, ArrayList<PInfo>> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before loading starts and dismissed in onPostExecute.
            pd = ProgressDialog.show(UninstallActivity.this, "", "Please wait...");
        }

        @Override
        protected ArrayList<PInfo> doInBackground(Void... params) {
            return appInfo.getInstalledApps(false);
        }

        @Override
        protected void onPostExecute(ArrayList<PInfo> pInfo) {
            if(pd != null)
            {
                pd.dismiss();
            }

            // A new adapter replaces any earlier one, so a reload also drops any row that was left
            // swiped open.
            adapter = new AppsInfoListAdapter(UninstallActivity.this, pInfo);
            lvAppsInfo.setAdapter(adapter);
            // Single mode lets only one row be swiped open at a time.
            adapter.setMode(SwipeItemMangerImpl.Mode.Single);
        }
    }

}
