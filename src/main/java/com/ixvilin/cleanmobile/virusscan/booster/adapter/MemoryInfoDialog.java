/*
 * Shows a boost summary dialog built from three strings that the caller sets through the setters
 * before showing it. onCreateDialog inflates boost_dialog, puts a fixed English label in front of
 * each string, and wraps the layout in a plain AlertDialog without builder buttons. The layout's
 * own OK button is therefore what dismisses it.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvilin.cleanmobile.virusscan.booster.R;

/**
 * The boost result: processes killed, memory and cache cleaned. The values are set before show()
 * and put into the boost_dialog layout when the dialog is created; OK dismisses it.
 */
public class MemoryInfoDialog extends DialogFragment {
    /**
     * These are plain fields rather than fragment arguments, and only onCreateDialog reads them,
     * so a setter called after the dialog is created does not change the shown text.
     */
    private String processKilled;
    private String memoryCleaned;
    private String cacheCleaned;

    public void setProcessKilled(String processKilled) {
        this.processKilled = processKilled;
    }

    public void setMemoryCleaned(String memoryCleaned) {
        this.memoryCleaned = memoryCleaned;
    }

    public void setCacheCleaned(String cacheCleaned) {
        this.cacheCleaned = cacheCleaned;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.boost_dialog, null);
        TextView txtProcessKilled = dialoglayout.findViewById(R.id.txtDialogProcessKilled);
        TextView txtMemoryCleaned = dialoglayout.findViewById(R.id.txtMemoryCleaned);
        TextView txtCacheCleaned = dialoglayout.findViewById(R.id.txtCacheCleaned);
        Button btnOk = (Button) dialoglayout.findViewById(R.id.ok);

        // A value that was never set appears as "null" after its label, because string
        // concatenation prints null that way.
        txtProcessKilled.setText("Total Process Killed: " + processKilled);
        txtMemoryCleaned.setText("Memory Cleaned: " + memoryCleaned);
        txtCacheCleaned.setText("Cache Cleaned: " + cacheCleaned);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity()).setView(dialoglayout).create();
    }
}
