/*
 * Offers four message-type rows at the bottom of the screen and forwards the tapped row to the
 * caller's click listener. Each row click goes through onClick, which passes on the clicked view,
 * so the caller tells rows apart by view id. The dialog then dismisses in every case.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;

public class MessageTypeDialog extends Dialog implements View.OnClickListener {

    View.OnClickListener clickListener;

    public MessageTypeDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.clickListener = listener;
    }

    private void initViews() {
        LinearLayout llAllMessage = (LinearLayout) findViewById(R.id.ll_all_message);
        LinearLayout llPatientTalking = (LinearLayout) findViewById(R.id.ll_paitent_talking);
        LinearLayout llDoctorMessage = (LinearLayout) findViewById(R.id.ll_doctor_message);
        LinearLayout llGroupTalking = (LinearLayout) findViewById(R.id.ll_group_talking);
        llAllMessage.setOnClickListener(this);
        llPatientTalking.setOnClickListener(this);
        llDoctorMessage.setOnClickListener(this);
        llGroupTalking.setOnClickListener(this);
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        // Only a view with id tv_cancel is held back from the caller; the dialog closes either
        // way.
        if (v.getId() != R.id.tv_cancel) {
            clickListener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // The layout spans the screen width and wraps its height, to suit the bottom position.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
