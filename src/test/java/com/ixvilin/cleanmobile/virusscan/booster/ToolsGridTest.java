/*
 * Tests the utilities screen, reached by clicking the first tile of GridViewActivity, which fills
 * gridViewTools with eighteen tool tiles. Each tap builds a fresh tile view from the adapter,
 * clicks it, then idles the main looper so any dialog fragment appears. A tool either writes a
 * system setting, toggles Bluetooth or opens a dialog found by its fragment tag. Results are read
 * back from the same ContentResolver and AudioManager that the setup holds.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvilin.cleanmobile.virusscan.booster.activity.GridViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsGridTest {

    private GridViewActivity activity;
    private GridView tools;
    private ContentResolver cr;
    private AudioManager audio;

    @Before
    public void openUtilities() {
        Application app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Haptic feedback starts off, so the vibrate tile's first tap is expected to switch it on.
        Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        activity = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        // The view passed to the click is a new tile from the adapter, not an attached child.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        tools = activity.findViewById(R.id.gridViewTools);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call inflates a new view; clicking it runs whatever listener the adapter attached while
     * building it.
     */
    private View tile(int position) {
        return tools.getAdapter().getView(position, null, tools);
    }

    private String title(int position) {
        return ((TextView) tile(position).findViewById(R.id.txtToolsTitle)).getText().toString();
    }

    private void tap(int position) {
        tile(position).performClick();
        idle();
    }

    /**
     * Fails with NullPointerException if no fragment has the tag, and with an assertion error if
     * its dialog is not showing.
     */
    private AlertDialog dialog(int position, String tag) {
        tap(position);
        AlertDialog d = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Choosing a row must also close the dialog.
     */
    private void pick(AlertDialog d, int listId, int row) {
        ListView list = d.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void showsEighteenTiles() {
        assertEquals(18, tools.getAdapter().getCount());
        assertEquals("Bluetooth", title(0));
        assertEquals("Ringtone", title(11));
        assertEquals("Sys Info", title(17));
    }

    @Test
    public void bluetoothTileTurnsBluetoothOnAndOff() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Robolectric's adapter starts disabled, and each tap flips the state.
        assertFalse(bt.isEnabled());
        tap(0);
        assertTrue(bt.isEnabled());
        tap(0);
        assertFalse(bt.isEnabled());

        // A device without Bluetooth: the tile does nothing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // Rebuilds the activity so the tile is set up against the unsupported adapter; the last
        // tap has no assertion and passes if nothing throws.
        openUtilities();
        tap(0);
    }

    @Test
    public void airplaneTileWritesTheGlobalSetting() {
        tap(7);
        // The default of -1 tells an unwritten setting apart from a written 0.
        assertEquals(1, Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, -1));
    }

    @Test
    public void vibrateTileFirstTapTurnsHapticFeedbackOn() {
        tap(6);
        assertEquals(1, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
    }

    @Test
    public void brightnessOkWritesSliderValue() {
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        AlertDialog d = dialog(8, "brt");
        SeekBar bar = d.findViewById(R.id.skBrightness);
        // The slider opens at the stored brightness of 100; manual mode is set before the dialog
        // opens.
        assertEquals(100, bar.getProgress());
        bar.setProgress(150);
        // Moving the slider writes nothing on its own; only OK stores the value.
        assertEquals(100, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(150, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void sleepItemWritesItsTimeout() {
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        AlertDialog d = dialog(9, "sleep");
        // A stored timeout of 30000 ms makes row 1 the checked item.
        assertEquals(1, ((ListView) d.findViewById(R.id.lvSleeepList)).getCheckedItemPosition());
        pick(d, R.id.lvSleeepList, 3);
        // Row 3 maps to 120000 ms, two minutes.
        assertEquals(120000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void ringerItemSetsRingerMode() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        pick(dialog(11, "ringer"), R.id.lvRingModeList, 1);
        // Row 1 of the ringer list selects vibrate.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void volumeSliderSetsItsStream() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        AlertDialog d = dialog(10, "volume");
        SeekBar media = d.findViewById(R.id.skMedia);
        assertEquals(1, media.getProgress());
        // The media slider's range is the stream's own maximum, and it starts at the current
        // volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), media.getMax());
        media.setProgress(3);
        // Moving the slider sets the volume at once, with no OK button.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The ringer slider likewise starts at the STREAM_RING volume.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_RING),
                ((SeekBar) d.findViewById(R.id.skRinger)).getProgress());
    }
}
