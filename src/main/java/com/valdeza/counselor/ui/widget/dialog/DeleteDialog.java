/*
 * Bottom sheet with one action item and a cancel item. Tapping the action item passes the tapped
 * view to the caller's listener and then closes the dialog; tapping cancel only closes it. Text
 * given at construction can replace the action item's label.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valdeza.counselor.R;

/**
 * 删除对话框
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    View.OnClickListener listener;

    String text;


    public DeleteDialog(Context context, View.OnClickListener listener){
        this(context, listener,null);
    }



    private void initViews() {
        TextView menu1 = (TextView) findViewById(R.id.tv_menu1);
        menu1.setOnClickListener(this);
        // A null or empty text keeps the label from the layout.
        if(!TextUtils.isEmpty(text)){
            menu1.setText(text);
        }
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
    }


    /**
     * Anchors the window to the bottom with a slide animation, both set before show.
     */
    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        // Every view except cancel reaches the listener, so the caller can tell items apart by
        // view id.
        if (v.getId() != R.id.tv_cancel) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public DeleteDialog(Context context, View.OnClickListener listener, String text) {
        super(context, R.style.dialog_fullscreen);
        this.listener = listener;
        this.text = text;
    }
}
