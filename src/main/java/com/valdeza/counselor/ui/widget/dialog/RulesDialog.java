/*
 * Full-width dialog that shows the rules layout, with no data or callbacks. Tapping its close icon
 * dismisses it.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.valdeza.counselor.R;

public class RulesDialog extends Dialog implements View.OnClickListener {

    public RulesDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rules);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close icon can only be found after setContentView, which must come first for the
        // view to exist.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
