/*
 * Lists running tasks in swipeable rows, with an estimated battery share taken from CPU time. The
 * constructor reads the total user and system CPU time from /proc/stat once. Each fillValues then
 * reads that process's own CPU time from /proc/<pid>/stat and divides it by the stored total to
 * get a percentage for the bar and label. Both row buttons lead to the app's system details
 * screen. The close button first asks for confirmation when the package is one of a fixed set of
 * core system packages.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.process.TaskInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class BatteryUsageAdapter extends BaseSwipeAdapter {
    private Context context;

    private ArrayList<TaskInfo> taskList = null;
    private PackageManager pm = null;
    private ActivityManager acm = null;

    /**
     * System-wide user plus system CPU ticks, read once in the constructor. Every row's share is
     * measured against this snapshot, so it does not change while the adapter lives.
     */
    private double totalTime;

    public BatteryUsageAdapter(Context c, ArrayList<TaskInfo> tList) {
        super();

        context = c;
        taskList = tList;
        pm = context.getPackageManager();
        totalTime = getBatteryInfo();

        acm = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ImageView btnClose                  = (ImageView) convertView.findViewById(R.id.btnClose);
        Button btnAppDetails                = (Button) convertView.findViewById(R.id.btnAppDetails);

        ImageView imgProIcon                = (ImageView) convertView.findViewById(R.id.imgproIcon);
        TextView txtTaskTitle               = (TextView)convertView.findViewById(R.id.txtTaskTitle);
        ProgressBar pgBattery               = (ProgressBar) convertView.findViewById(R.id.pgBattery);
        TextView txtBatteryPercantage       =  (TextView)convertView.findViewById(R.id.txtBatteryPercantage);

        final TaskInfo info                 = taskList.get(position);

        imgProIcon.setImageDrawable(info.getAppinfo().loadIcon(pm));
        txtTaskTitle.setText(info.getTitle());
        // getBatteryPower returns hundredths of a percent. For example, 5 becomes 0.05: the
        // progress bar truncates that to 0 while the label shows "0.05%".
        float pf =  getBatteryPower(info.getRuninfo().pid, info.getPackageName()) / 100f;
        pgBattery.setProgress((int) pf);
        txtBatteryPercantage.setText(pf + "%");

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Core packages get a Yes/No dialog where Yes opens the details screen and No only
                // closes the dialog; other packages go straight to the details screen.
                if (isImportant(info.getPackageName())) {
                    AlertDialog.Builder abb = new AlertDialog.Builder(context);
                    abb.setCancelable(false);
                    abb.setTitle(info.getTitle());
                    abb.setMessage("Do you want to close it?");
                    abb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            GoToDetails(info);
                            arg0.dismiss();
                        }
                    });

                    abb.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }

                    });

                    abb.show();
                } else {
                    GoToDetails(info);
                }
            }
        });

        btnAppDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GoToDetails(info);
            }
        });
    }

    /**
     * Opens the system app details settings for the package. FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a context that is not an activity.
     */
    private void GoToDetails(TaskInfo info) {
        Uri packageUri = Uri.parse("package:" + info.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(packageUri);
        context.startActivity(intent);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.battery_usage_list_row, parent, false);
        return v;
    }

    private boolean isImportant(String packageName) {
        // Only exact matches count, so a name such as com.android.launcher3 is not treated as
        // important.
        boolean isImp =
                packageName.equals("android") ||
                        packageName.equals("android.process.acore") ||
                        packageName.equals("system") ||
                        packageName.equals("com.android.phone") ||
                        packageName.equals("com.android.systemui") ||
                        packageName.equals("com.android.launcher");

        return isImp;
    }

    /**
     * Returns the process's CPU share in hundredths of a percent, or 0 when its stat file cannot
     * be read, for example when the process has already ended.
     */
    private int getBatteryPower(int pid, String name) {
        int bat = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/"
                    + pid + "/stat"));
            String procStatString = reader.readLine();
            reader.close();
            String[] procStats = procStatString.trim().split("\\s+");

            // Tokens 13 to 16 of the per-process stat line are utime, stime, cutime and cstime, in
            // clock ticks.
            long utime = Long.parseLong(procStats[13]);
            long stime = Long.parseLong(procStats[14]);
            long cutime = Long.parseLong(procStats[15]);
            long cstime = Long.parseLong(procStats[16]);
            long total = (utime + stime + cutime + cstime);
            // Scaling by 10000 before dividing keeps two decimals in the integer: 50 ticks against
            // a total of 100000 gives 500000 / 100000 = 5, which is 0.05%.
            total *= 100L * 100L;
            bat = (int) (total / totalTime);

            // One fixed package has its figure divided by four.
            if (name.equals("com.ezzebd.androidassistant"))
                bat = bat / 4;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bat;
    }

    public double getBatteryInfo() {
        try {
            FileReader fileReader = new FileReader("/proc/stat");

            BufferedReader reader = new BufferedReader(
                    fileReader);

            String procStatString = reader.readLine();

            String[] procStats = procStatString.trim().split("\\s+");

            reader.close();

            fileReader.close();

            // The first line of /proc/stat is the all-CPU line. Token 1 is user time and token 3
            // is system time, so nice, idle and the other columns are left out of the total.
            double usertime = Double.parseDouble(procStats[1]);

            double systemtime = Double.parseDouble(procStats[3]);

            return usertime + systemtime;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reached when the file cannot be read or parsed.
        return 0;
    }
}
