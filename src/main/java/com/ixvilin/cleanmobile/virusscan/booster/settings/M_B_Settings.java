/*
 * A settings screen that loads memory-display and cleaning preferences from the default
 * SharedPreferences, shows them, and writes each change back as soon as the user makes it.
 * onCreate reads the stored values into fields, binds the views and sets a listener on each row.
 * Those listeners, colorpicker and openDialog_for_Automatic_Memory_Cleaning all share the one
 * editor created in onCreate and call commit after each change. Colour choices are checked against
 * the other stored colour before they are saved, and the used-space colour is stored with a fixed
 * alpha byte.
 */
package com.ixvilin.cleanmobile.virusscan.booster.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.activity.SystemInfoActivity;
import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class M_B_Settings extends AppCompatActivity {
    private ImageButton imgbtnback;
    private TextView txtinfoname;
    private TextView lblAutomatic_Memory_Cleaning;
    private ImageView imgAutomatic_Memory_Cleaning;
    private TextView txtAutomatic_Memory_Cleaning;
    private TextView txtUsed_Space_Color;
    private TextView txtFree_Space_Color;
    private TextView lblUsed_Space_Color;
    private TextView lblFree_Space_Color;
    private TextView txtMemory_Space_Display_Style_Unit;
    private ImageView imgPercentage;
    private TextView lblPercentage;
    private ImageView imgSize;
    private TextView lblSize;

    private LinearLayout llAutomatic_Memory_Cleaning;
    private LinearLayout llFree_Space_Color;
    private LinearLayout llUsed_Space_Color;
    private LinearLayout llSize;
    private LinearLayout llPercentage;
    private LinearLayout llreset_Color;

    private TextView txtreset_Color;
    private TextView lblreset_Color;

    /**
     * Default SharedPreferences and a single Editor shared by every listener and dialog callback,
     * created once in onCreate.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * The two *_color_code fields hold the resource defaults, and the other ints hold the values
     * read from preferences when the screen opens.
     */
    private int free_Space_Color, used_Space_Color, free_color_code, used_color_code, display_Style_Unit, automatic_Memory_Cleaning, devicesize_flag;
    private boolean display_Style_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These resource colours serve as fallbacks when no colour key is stored yet, and as the
        // values written back when the reset row is tapped.
        free_color_code = getResources().getColor(R.color.bar_bg_color);
        used_color_code = getResources().getColor(R.color.rim_bg_color);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3c96a1")));

        // The remaining preferences are read before the layout is inflated. The defaults apply on
        // first run: percentage display (unit 1) and once-a-day cleaning (index 1).
        devicesize_flag = prefs.getInt("devicesize_flag", 2);
        free_Space_Color = prefs.getInt("free_Space_Color", free_color_code);
        used_Space_Color = prefs.getInt("used_Space_Color", used_color_code);
        display_Style_Unit = prefs.getInt("display_Style_Unit", 1);
        display_Style_flag = prefs.getBoolean("display_Style_flag", false);
        automatic_Memory_Cleaning = prefs.getInt("automatic_Memory_Cleaning", 1);
        setContentView(R.layout.m_b_settings);

        // View lookups must stay after setContentView, because findViewById searches the inflated
        // layout.
        imgbtnback = findViewById(R.id.imgbtnback);
        txtinfoname = findViewById(R.id.txtinfoname);
        Button sysinfos = findViewById(R.id.sysinfo);
        sysinfos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent systeminfo = new Intent(M_B_Settings.this, SystemInfoActivity.class);
                startActivity(systeminfo);
            }
        });
        txtinfoname.setText(getString(R.string.menu_settings));

        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llAutomatic_Memory_Cleaning = findViewById(R.id.llAutomatic_Memory_Cleaning);
        lblAutomatic_Memory_Cleaning = findViewById(R.id.lblAutomatic_Memory_Cleaning);
        txtAutomatic_Memory_Cleaning = findViewById(R.id.txtAutomatic_Memory_Cleaning);
        imgAutomatic_Memory_Cleaning = findViewById(R.id.imgAutomatic_Memory_Cleaning);
        imgPercentage = findViewById(R.id.imgPercentage);
        imgSize = findViewById(R.id.imgSize);

        llFree_Space_Color = findViewById(R.id.llFree_Space_Color);
        llUsed_Space_Color = findViewById(R.id.llUsed_Space_Color);
        llPercentage = findViewById(R.id.llPercentage);
        llSize = findViewById(R.id.llSize);
        llreset_Color = findViewById(R.id.llreset_Color);

        txtMemory_Space_Display_Style_Unit = findViewById(R.id.txtMemory_Space_Display_Style_Unit);
        lblFree_Space_Color = findViewById(R.id.lblFree_Space_Color);
        txtFree_Space_Color = findViewById(R.id.txtFree_Space_Color);
        txtUsed_Space_Color = findViewById(R.id.txtUsed_Space_Color);
        txtreset_Color = findViewById(R.id.txtreset_Color);

        lblUsed_Space_Color = findViewById(R.id.lblUsed_Space_Color);
        lblSize = findViewById(R.id.lblSize);
        lblPercentage = findViewById(R.id.lblPercentage);

        lblreset_Color = findViewById(R.id.lblreset_Color);

        // Every label and value text gets the same typeface from Constant_Data.
        lblSize.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        lblPercentage.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));

        lblFree_Space_Color.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        txtFree_Space_Color.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        txtUsed_Space_Color.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        lblUsed_Space_Color.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        txtreset_Color.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        lblreset_Color.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        lblAutomatic_Memory_Cleaning.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));
        txtAutomatic_Memory_Cleaning.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));

        txtinfoname.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));

        txtMemory_Space_Display_Style_Unit.setTypeface(Constant_Data.font_style(M_B_Settings.this, Constant_Data.font_COPRGTB));

        // The swatches show the stored colours as they are. A used-space colour saved through the
        // picker carries its 0x4D alpha, so it draws translucent.
        txtFree_Space_Color.setBackgroundColor(free_Space_Color);
        txtUsed_Space_Color.setBackgroundColor(used_Space_Color);

        // The reset swatch always shows the resource default for free space, not the stored value.
        txtreset_Color.setBackgroundColor(free_color_code);

        // Unit 1 checks the percentage box. Any other stored value, including 2, checks the size
        // box.
        if (display_Style_Unit == 1) {
            imgPercentage.setImageResource(R.drawable.chk_on_);
            imgSize.setImageResource(R.drawable.chk_off_);

        } else {
            imgSize.setImageResource(R.drawable.chk_on_);
            imgPercentage.setImageResource(R.drawable.chk_off_);
        }

        // The stored index follows the order of the items in the cleaning dialog, from 0 (twice a
        // day) to 5 (off). A value outside 0..5 leaves the layout's default text and icon
        // unchanged.
        if (automatic_Memory_Cleaning == 0) {
            txtAutomatic_Memory_Cleaning.setText(getString(R.string.Twice_Day));
            imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
        } else if (automatic_Memory_Cleaning == 1) {
            txtAutomatic_Memory_Cleaning.setText(getString(R.string.Once_Day));
            imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
        } else if (automatic_Memory_Cleaning == 2) {
            txtAutomatic_Memory_Cleaning.setText(getString(R.string.In_2_Days));
            imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
        } else if (automatic_Memory_Cleaning == 3) {
            txtAutomatic_Memory_Cleaning.setText(getString(R.string.In_4_Days));
            imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
        } else if (automatic_Memory_Cleaning == 4) {
            txtAutomatic_Memory_Cleaning.setText(getString(R.string.Weekly));
            imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
        } else if (automatic_Memory_Cleaning == 5) {
            txtAutomatic_Memory_Cleaning.setText("Off");
            imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.off_);
        }

        llAutomatic_Memory_Cleaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog_for_Automatic_Memory_Cleaning();

            }
        });
        // Both display-unit rows set display_Style_flag to true and store their unit: 1 for
        // percentage, 2 for size. The checkbox images are swapped by hand so that only one appears
        // checked.
        llPercentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgPercentage.setImageResource(R.drawable.chk_on_);
                imgSize.setImageResource(R.drawable.chk_off_);
                editor.putBoolean("display_Style_flag", true);
                editor.putInt("display_Style_Unit", 1);
                editor.commit();
            }
        });
        llSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSize.setImageResource(R.drawable.chk_on_);
                imgPercentage.setImageResource(R.drawable.chk_off_);
                editor.putBoolean("display_Style_flag", true);
                editor.putInt("display_Style_Unit", 2);
                editor.commit();
            }
        });
        llFree_Space_Color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker(free_color_code, 1);
            }
        });
        llUsed_Space_Color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorpicker(used_color_code, 2);
            }
        });

        // Reset writes both resource defaults straight into preferences with no alpha change, and
        // repaints the two swatches so they match the stored values.
        llreset_Color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtFree_Space_Color.setBackgroundColor(free_color_code);
                editor.putInt("free_Space_Color", free_color_code);
                editor.commit();
                txtUsed_Space_Color.setBackgroundColor(used_color_code);
                editor.putInt("used_Space_Color", used_color_code);
                editor.commit();

                Toast.makeText(getBaseContext(), M_B_Settings.this.getResources().getString(R.string.Color_Reset_Successfully), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The action-bar Up button closes the screen with a slide-out animation. Every other item goes
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens an AmbilWarna colour dialog whose starting colour is always Color.BLUE. space_code
     * selects the target: 1 is the free-space colour, and any other value is the used-space
     * colour. Nothing is stored on cancel.
     */
    public void colorpicker(final int color_code, final int space_code) {

        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(M_B_Settings.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {

                // Both colours are read again from preferences at OK time. Earlier picks in the
                // same session update preferences but not these fields, so without this the
                // comparison would use stale values.
                free_Space_Color = prefs.getInt("free_Space_Color", free_color_code);
                used_Space_Color = prefs.getInt("used_Space_Color", used_color_code);

                if (space_code == 1) {

                    // The free colour is saved only when the picked colour's RGB differs from the
                    // stored used-space colour's. Otherwise a toast is shown and nothing is written.
                    if ((0xFFFFFF & color) != (0xFFFFFF & used_Space_Color)) {

                        // Stored with the picked colour's own alpha. "myval" is set to 1 every
                        // time a colour is saved.
                        txtFree_Space_Color.setBackgroundColor(color);
                        editor.putInt("free_Space_Color", color);
                        editor.putInt("myval", 1);
                        editor.commit();
                    } else {
                        Toast.makeText(getBaseContext(), M_B_Settings.this.getResources().getString(R.string.Both_color_are_same), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // hexColor is only logged. The stored value comes from hexColor_ below.
                    String hexColor = String.format("#%06X", (0xFFFFFF & color));
                    Log.e("hexColor", "" + hexColor);
                    // used-space colour is stored with a 0x4D alpha prefix
                    String hexColor_ = String.format("4D%06X", (0xFFFFFF & color));
                    Log.e("hexColor_", "" + hexColor_);
                    // Integer.parseInt accepts this because a leading 0x4D keeps the value below
                    // Integer.MAX_VALUE. A prefix of 0x80 or higher would make the text out of
                    // range for a signed int and throw NumberFormatException.
                    int value = Integer.parseInt(hexColor_, 16);
                    Log.e("value", "" + value);

                    // The same rule applies here with the roles swapped: the picked colour is
                    // compared against the stored free-space colour.
                    if ((0xFFFFFF & free_Space_Color) != (0xFFFFFF & color)) {
                        txtUsed_Space_Color.setBackgroundColor(value);
                        editor.putInt("used_Space_Color", value);
                        editor.putInt("myval", 1);
                        editor.commit();
                    } else {
                        Toast.makeText(getBaseContext(), M_B_Settings.this.getResources().getString(R.string.Both_color_are_same), Toast.LENGTH_LONG).show();
                    }
                }
                Log.e("color", "" + color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        ambilWarnaDialog.show();
    }

    /**
     * Splits a packed ARGB int into its four bytes by shifting and masking, then logs them. For
     * example, 0x4D112233 logs 77, 17, 34, 51.
     */
    public void printPixelARGB(int pixel) {
        int alpha = (pixel >> 24) & 0xff;
        int red = (pixel >> 16) & 0xff;
        int green = (pixel >> 8) & 0xff;
        int blue = pixel & 0xff;
        Log.e("printPixelARGB: ", "argb: " + alpha + ", " + red + ", " + green + ", " + blue);
    }

    /**
     * Shows a single-choice list of cleaning intervals. Any exception thrown while building or
     * showing it is caught and logged, so no dialog appears.
     */
    protected void openDialog_for_Automatic_Memory_Cleaning() {
        try {
            // The array order is the stored index mapping: position 0 is saved as 0, and so on up
            // to 5 for off.
            final CharSequence[] items = {
                    getString(R.string.Twice_Day),
                    getString(R.string.Once_Day),
                    getString(R.string.In_2_Days),
                    getString(R.string.In_4_Days),
                    getString(R.string.Weekly),
                    "Off"
            };


            AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
            builder.setIcon(R.drawable.icon);
            builder.setTitle(getString(R.string.Automatic_Memory_Cleaning));
            // The Cancel button's listener is empty, so pressing it only closes the dialog and
            // stores nothing.
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };

            builder.setNegativeButton(this.getResources().getString(R.string.Cancel), cancelListener);

            // Read again so the list opens with the currently stored choice checked, including one
            // made earlier in this session.
            automatic_Memory_Cleaning = prefs.getInt("automatic_Memory_Cleaning", 1);

            builder.setSingleChoiceItems(items, automatic_Memory_Cleaning, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    // The dialog is dismissed on the first tap, so a selection takes effect
                    // without a confirm button. Tapping the already-checked item still runs the
                    // branch below and rewrites the same value.
                    dialog.dismiss();
                    if (item == 0) {
                        editor.putInt("automatic_Memory_Cleaning", 0);
                        editor.commit();
                        txtAutomatic_Memory_Cleaning.setText(getString(R.string.Twice_Day));
                        imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);

                    } else if (item == 1) {
                        editor.putInt("automatic_Memory_Cleaning", 1);
                        editor.commit();
                        txtAutomatic_Memory_Cleaning.setText(getString(R.string.Once_Day));
                        imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);

                    } else if (item == 2) {
                        editor.putInt("automatic_Memory_Cleaning", 2);
                        editor.commit();
                        txtAutomatic_Memory_Cleaning.setText(getString(R.string.In_2_Days));
                        imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
                    } else if (item == 3) {
                        editor.putInt("automatic_Memory_Cleaning", 3);
                        editor.commit();
                        txtAutomatic_Memory_Cleaning.setText(getString(R.string.In_4_Days));
                        imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
                    } else if (item == 4) {
                        editor.putInt("automatic_Memory_Cleaning", 4);
                        editor.commit();
                        txtAutomatic_Memory_Cleaning.setText(getString(R.string.Weekly));
                        imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.on_);
                    } else if (item == 5) {
                        editor.putInt("automatic_Memory_Cleaning", 5);
                        editor.commit();
                        txtAutomatic_Memory_Cleaning.setText("off");
                        imgAutomatic_Memory_Cleaning.setImageResource(R.drawable.off_);
                    }
                    // time_milisecond is written as 0 after every selection, even when the
                    // interval did not change.
                    editor.putLong("time_milisecond", 0);
                    editor.commit();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            Log.e("Error playing file:- ", e.toString() + "");
        }

    }

    /**
     * Returns the parent activity when this activity is embedded in one, and otherwise returns
     * this activity, so the dialog is attached to the window that is on screen.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null) context = getParent();
        else context = this;
        return context;
    }
}
