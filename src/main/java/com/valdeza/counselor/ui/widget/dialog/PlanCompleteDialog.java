/*
 * Full-width dialog that shows the plan item layout, with no data or callbacks. Tapping its
 * dismiss text closes it.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class PlanCompleteDialog extends Dialog {

    TextView dismissView;

    public PlanCompleteDialog(@NonNull Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plan_item);
        // Stretches the window to the screen width and fits its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dismissView= (TextView) findViewById(R.id.tv_dismiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
