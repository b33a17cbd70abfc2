/*
 * Bottom sheet with an evaluation-delete item, a share item and cancel, built from its own layout.
 * Tapping any item except cancel passes the tapped view to the caller's listener before the dialog
 * closes. A type of "2" hides share; any other value, including null, keeps it visible.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class DeleteTwoOptionsDialog extends Dialog implements View.OnClickListener {

    View.OnClickListener listener;

    String type;


    public DeleteTwoOptionsDialog(Context context, View.OnClickListener listener, String type) {
        super(context,  R.style.dialog_fullscreen);
        this.listener = listener;
        this.type = type;
    }



    private void initViews() {
        TextView menu1 = (TextView) findViewById(R.id.tv_evluate_delete);
        menu1.setOnClickListener(this);
        TextView share = (TextView) findViewById(R.id.tv_share);
        share.setOnClickListener(this);
        // equals is only called after the null check, so a null type simply keeps share shown.
        if (type!=null && type.equals("2")) {
            share.setVisibility(View.GONE);
        }
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);

    }


    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        // The listener receives the tapped view so it can branch on its id. The dialog closes in
        // both branches.
        if (v.getId() != R.id.tv_cancel) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete2);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }
}
