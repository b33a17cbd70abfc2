/*
 * Bottom menu of up to three items plus cancel; the constructor used decides the labels and which
 * items show. Tapping any item except cancel hands the tapped view to the caller's listener before
 * the dialog closes. editMode relabels the first two items, and planMode keeps only the first
 * item, relabelled as exit plan. Either mode forces the third item off.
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

public class PhotoMenuDialog extends Dialog implements View.OnClickListener {

    View.OnClickListener listener;

    /**
     * Defaults to true, so the third item is hidden only when a constructor passes false or
     * enables a mode.
     */
    boolean showThirdItem = true;

    boolean editMode;

    boolean planMode;


    public PhotoMenuDialog(Context context, View.OnClickListener listener) {
        this(context, listener, false);
    }


    private void initViews() {
        TextView menu1 = (TextView) findViewById(R.id.tv_menu1);
        menu1.setOnClickListener(this);
        TextView menu2 = (TextView) findViewById(R.id.tv_menu2);
        menu2.setOnClickListener(this);
        TextView menu3 = (TextView) findViewById(R.id.tv_menu3);
        menu3.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);

        if (editMode) {
            menu1.setText(R.string.edit_diary);
            menu2.setText(R.string.delete);
        } else if (planMode) {
            menu1.setText(R.string.exit_plan);
            menu2.setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
        }

        // Example: with planMode true, menu1 reads exit plan and menu2 is hidden along with line1.
        // The constructor cleared showThirdItem, so menu3 and line2 are hidden too, leaving one
        // item plus cancel.
        if (!showThirdItem) {
            menu3.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }
    }


    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_cancel) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public PhotoMenuDialog(Context context, View.OnClickListener listener, boolean showThirdItem) {
        super(context, R.style.dialog_fullscreen);
        this.listener = listener;
        this.showThirdItem = showThirdItem;
    }

    public PhotoMenuDialog(Context context, View.OnClickListener listener, boolean editMode, boolean planMode) {
        super(context, R.style.dialog_fullscreen);
        this.listener = listener;
        this.editMode = editMode;
        this.planMode = planMode;
        // Either mode turns the third item off, overriding the default of true.
        if (editMode || planMode) {
            showThirdItem = false;
        }
    }
}
