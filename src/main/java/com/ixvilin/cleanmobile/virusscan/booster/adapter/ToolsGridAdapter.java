/*
 * Backs a grid of quick-setting tiles, where each tile shows a ToolsColumn's icon and title and
 * the adapter itself handles the taps. onClick maps the tapped view back to its column and
 * switches on the column's id. The result is a change to a radio or system setting, a dialog shown
 * through the held FragmentManager, or a new activity. The toggle tiles then call
 * notifyDataSetChanged so the grid rebinds. getView reads only the icon and title, so how a tile
 * looks after a toggle depends on what those getters return. The Bluetooth and Wi-Fi handles are
 * fetched once in the constructor and reused for every tap.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.activity.BackupRestoreActivity;
import com.ixvilin.cleanmobile.virusscan.booster.activity.BatteryUsageActivity;
import com.ixvilin.cleanmobile.virusscan.booster.activity.CacheClearActivity;
import com.ixvilin.cleanmobile.virusscan.booster.activity.CustomSeekBar;
import com.ixvilin.cleanmobile.virusscan.booster.activity.SystemCleanActivity;
import com.ixvilin.cleanmobile.virusscan.booster.activity.UninstallActivity;
import com.ixvilin.cleanmobile.virusscan.booster.dialog.BrightnessDialog;
import com.ixvilin.cleanmobile.virusscan.booster.dialog.RingerDialog;
import com.ixvilin.cleanmobile.virusscan.booster.dialog.SleepDialog;
import com.ixvilin.cleanmobile.virusscan.booster.dialog.VolumeDialog;
import com.ixvilin.cleanmobile.virusscan.booster.model.ToolsColumn;
import com.ixvilin.cleanmobile.virusscan.booster.model.ToolsGridColumn;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ToolsGridAdapter extends BaseAdapter implements View.OnClickListener {

    private BluetoothAdapter bAdapter;
    /**
     * Used for the system services and to start every activity and settings screen the tiles open.
     */
    private Context context;
    private ArrayList<ToolsColumn> tools;
    /**
     * Used only to show the brightness, sleep, volume and ringer dialogs. DialogFragment.show
     * commits a transaction on it, so its host must not have saved its state when a tile is
     * tapped.
     */
    private FragmentManager fm;
    /**
     * Asked for the live Wi-Fi state on each tap, so the Wi-Fi tile keeps no flag of its own.
     */
    private WifiManager wifiManager;

    public ToolsGridAdapter(Context context, ArrayList<ToolsColumn> tools, FragmentManager fm) {
        this.context = context;
        this.tools = tools;
        this.fm = fm;
        bAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public ToolsColumn getItem(int position) {
        return tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tools_grid_row, parent, false);
            holder =  new ViewHolder();
            holder.img = convertView.findViewById(R.id.imgTools);
            holder.txt = convertView.findViewById(R.id.txtToolsTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ToolsColumn column = tools.get(position);
        holder.img.setImageResource(column.getIcon());
        holder.txt.setText(column.getTitle());

        // The view id holds the list position, read back in onClick
        convertView.setId(position);
        // Taps go to this adapter's onClick rather than to a grid item listener. Setting the same
        // listener again on a recycled view just replaces it.
        convertView.setOnClickListener(this);

        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView txt;
    }

    @Override
    public void onClick(View v) {
        // n is the list position that getView stored as the view id. With five tools, tapping the
        // third tile gives n = 2, and the switch runs on tools.get(2).getId().
        int n = v.getId();
        switch (tools.get(n).getId()) {
            case ToolsGridColumn.BLUETOOTH:
                // Bluetooth and Wi-Fi read the live radio state rather than the item's active
                // flag. enable and disable return before the radio has actually changed. A device
                // without Bluetooth has no adapter, and the tile does nothing.
                if (bAdapter == null) {
                    break;
                }
                if (bAdapter.isEnabled()) {
                    bAdapter.disable();
                } else {
                    bAdapter.enable();
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.WIFI:
                // The branch reads isWifiEnabled at tap time, so a second quick tap can still see
                // the old state if the first change has not finished.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                } else {
                    wifiManager.setWifiEnabled(true);
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.MOBILE:
                // MOBILE to AIRPLANE flip the active flag after requesting the change, so the flag
                // records the last request, not a confirmed device state. setMobileDataEnabled
                // swallows its errors, so here the flag flips even if the call failed.
                if (tools.get(n).isActive()) {
                    setMobileDataEnabled(context, false);
                    tools.get(n).setActive(false);
                } else {
                    setMobileDataEnabled(context, true);
                    tools.get(n).setActive(true);
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.SYNC:
                // setMasterSyncAutomatically is one global switch for automatic sync across all
                // accounts, not just this app.
                if (tools.get(n).isActive()) {
                    ContentResolver.setMasterSyncAutomatically(false);
                    tools.get(n).setActive(false);
                } else {
                    ContentResolver.setMasterSyncAutomatically(true);
                    tools.get(n).setActive(true);
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.GPS:
                // Neither branch changes location itself. Both open the location settings screen
                // and the user decides there, so the flag flips even if the user leaves the
                // setting as it was.
                if (tools.get(n).isActive()) {
                    ShowDisableAlert();
                    tools.get(n).setActive(false);
                } else {
                    ShowGPSAlert();
                    tools.get(n).setActive(true);
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.ROTATE:
                if (tools.get(n).isActive()) {
                    // A value of 1 lets the screen follow the device orientation and 0 locks it.
                    // Writing Settings.System needs the write-settings permission. Without it,
                    // putInt throws SecurityException, which leaves onClick before the flag flips.
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    tools.get(n).setActive(false);
                } else {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    tools.get(n).setActive(true);
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.VIBRATE:
                if (tools.get(n).isActive()) {
                    // HAPTIC_FEEDBACK_ENABLED controls touch vibration, and the same
                    // write-settings rule as the rotate tile applies here.
                    Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
                    tools.get(n).setActive(false);
                } else {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                    tools.get(n).setActive(true);
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.AIRPLANE:
                if (tools.get(n).isActive()) {
                    // Both airplane helpers catch their own failures, so the flag flips here
                    // whether or not the write succeeded.
                    DisableAurplaneMode();
                    tools.get(n).setActive(false);
                } else {
                    EnableAurplaneMode();
                    tools.get(n).setActive(true);
                }
                notifyDataSetChanged();
                break;
            case ToolsGridColumn.BRIGHTNESS:
                // Each tap creates a new dialog. The tag names it in the FragmentManager, but a
                // second tap while one is open adds another dialog with the same tag.
                BrightnessDialog brightnessDialog = new BrightnessDialog();
                brightnessDialog.show(fm, "brt");
                break;
            case ToolsGridColumn.SLEEP:
                SleepDialog sleepDialog = new SleepDialog();
                sleepDialog.show(fm, "sleep");
                break;
            case ToolsGridColumn.VOLUME:
                VolumeDialog volumeDialog = new VolumeDialog();
                volumeDialog.show(fm, "volume");
                break;
            case ToolsGridColumn.RINGTONE:
                RingerDialog ringerDialog = new RingerDialog();
                ringerDialog.show(fm, "ringer");
                break;
            case ToolsGridColumn.UNINSTALL:
                // UNINSTALL to SYS_INFO only open another screen. Any other id does nothing.
                Intent uninstallIntent = new Intent(context, UninstallActivity.class);
                context.startActivity(uninstallIntent);
                break;
            case ToolsGridColumn.BACKUP:
                Intent backupIntent = new Intent(context, BackupRestoreActivity.class);
                context.startActivity(backupIntent);
                break;
            case ToolsGridColumn.BATTERY:
                Intent batteryIntent = new Intent(context, BatteryUsageActivity.class);
                context.startActivity(batteryIntent);
                break;
            case ToolsGridColumn.CACHE:
                Intent cacheIntent = new Intent(context, CacheClearActivity.class);
                context.startActivity(cacheIntent);
                break;
            case ToolsGridColumn.SYSTEM:
                Intent systemCleanIntent = new Intent(context, SystemCleanActivity.class);
                context.startActivity(systemCleanIntent);
                break;
            case ToolsGridColumn.SYS_INFO:
                Intent seekBarIntent = new Intent(context, CustomSeekBar.class);
                context.startActivity(seekBarIntent);
                break;
        }
    }

    /**
     * Writes the global airplane flag, then broadcasts ACTION_AIRPLANE_MODE_CHANGED with state
     * true so listeners learn of the change. If either step throws, for example because the app
     * may not write Settings.Global, the user is sent to the airplane-mode settings screen
     * instead.
     */
    private void EnableAurplaneMode() {
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", true);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            context.startActivity(intent);
        }

    }

    /**
     * Mirrors EnableAurplaneMode with the value 0 and state false, and falls back to the same
     * settings screen on failure.
     */
    private void DisableAurplaneMode() {
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", false);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            context.startActivity(intent);
        }

    }

    /**
     * Starts the location settings screen, so the user rather than this code switches location on.
     */
    private void ShowGPSAlert() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Does the same as ShowGPSAlert. The GPS tile calls this one when it is turning location off.
     */
    private void ShowDisableAlert() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    // Invokes the hidden ConnectivityManager.setMobileDataEnabled through reflection
    private void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The lookup matches by name and a single primitive boolean parameter, because
            // Boolean.TYPE is boolean.class and not the Boolean wrapper.
            Method setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(conman, enabled);
        } catch (Exception e) {
            // getMessage can be null, and String.valueOf turns that into the text "null", so Log.d
            // always receives a string.
            Log.d("NTT", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }
}
