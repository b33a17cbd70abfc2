/*
 * Builds its dialog in onCreate from the launching intent and sets no layout of its own. The
 * confirm button only dismisses the dialog, and any dismissal, by button or by back, ends the
 * activity through the listener. The message puts the due time on one line and the medicine on the
 * next.
 */
package com.valdeza.counselor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.MedicineInfo;

/**
 * The medication alarm: a dialog over the current screen naming the medicine of the
 * "medicineInfo" extra, due at "currentTime". Closing the dialog closes the activity.
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present; without it, building the message throws NullPointerException.
        MedicineInfo medicineInfo = getIntent().getParcelableExtra("medicineInfo");
        new AlertDialog.Builder(this)
                .setTitle(R.string.medical_notify)
                .setMessage(getIntent().getStringExtra("currentTime") + "\n" + medicineInfo.barName
                        + " " + medicineInfo.numPill + medicineInfo.unitName)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
