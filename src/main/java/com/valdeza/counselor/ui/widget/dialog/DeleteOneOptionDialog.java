/*
 * Bottom sheet offering an action item, a share item and cancel. Tapping any item except cancel
 * hands the tapped view to the caller's listener, and then the dialog closes. The caller tells the
 * items apart by view id, and a type equal to "2" hides the share item.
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

public class DeleteOneOptionDialog extends Dialog implements View.OnClickListener {

    View.OnClickListener listener;

    String type;


    public DeleteOneOptionDialog(Context context, View.OnClickListener listener) {
        this(context, listener,null);
    }


    private void initViews() {
        TextView menu1 = (TextView) findViewById(R.id.tv_menu1);
        menu1.setOnClickListener(this);
        TextView share = (TextView) findViewById(R.id.tv_share);
        share.setOnClickListener(this);
        // A null type, or any value other than "2", keeps share visible. GONE also frees the
        // item's space in the layout.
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
        // Example: tapping share calls listener.onClick with the share view and then runs dismiss.
        // Tapping cancel only dismisses.
        if (v.getId() != R.id.tv_cancel) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete1);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public DeleteOneOptionDialog(Context context, View.OnClickListener listener, String type) {
        super(context, R.style.dialog_fullscreen);
        this.listener = listener;
        this.type = type;
    }
}
