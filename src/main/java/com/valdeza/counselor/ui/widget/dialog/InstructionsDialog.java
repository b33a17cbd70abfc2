/*
 * Full-width dialog that shows the instructions layout and takes no data. It closes when its
 * acknowledge text is tapped, with the dialog itself acting as the click listener.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class InstructionsDialog extends Dialog implements View.OnClickListener {

    TextView knowView;

    public InstructionsDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_instructions);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This view can only be found after setContentView has supplied the layout.
        knowView= (TextView) findViewById(R.id.tv_know);
        knowView.setOnClickListener(this);
    }
}
