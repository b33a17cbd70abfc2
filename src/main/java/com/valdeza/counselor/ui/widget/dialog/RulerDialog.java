/*
 * Lets the user set a measurement on a RulerView and returns it with its type through
 * OnRulerConfirmListener. The constructor scales the stored long into display units according to
 * the type. bindViews sets the ruler's range and step for that type and keeps the value and its
 * label in sync while the ruler moves. Confirm dismisses and reports the current value.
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
import com.valdeza.counselor.ui.widget.RulerView;

public class RulerDialog extends Dialog implements View.OnClickListener {

    TextView cancelButton;
    TextView confirmButton;

    RulerView rulerView;
    TextView valueText;

    OnRulerConfirmListener listener;

    int type;
    /**
     * Held in display units; this is what onConfirm receives, not the original long.
     */
    float value;

    public RulerDialog(Context context, long value, int type, OnRulerConfirmListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.listener = listener;
        this.type = type;
        if (type == 101) {
            // For example, 1725 becomes 172.5; a result of 0 falls back to 160.
            this.value = value / 10.0f;
            if (this.value == 0) {
                this.value = 160;
            }
        } else if (type == 102) {
            // For example, 65500 becomes 65.5; a result of 0 falls back to 50.
            this.value = value / 1000.0f;
            if (this.value == 0) {
                this.value = 50;
            }
        } else {
            // Any other type uses the value unscaled and has no fallback for 0.
            this.value = value;
        }
    }

    private void bindViews() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        valueText = (TextView) findViewById(R.id.tv_value);
        rulerView = (RulerView) findViewById(R.id.ruler_view);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        if (type == 101) {
            // The label is rounded but the stored value keeps its fraction, so onConfirm may pass
            // a value such as 172.5.
            valueText.setText(Math.round(value) + "");
            rulerView.setValue(value, 0, 250, 1);
            rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    RulerDialog.this.value = value;
                    valueText.setText(Math.round(RulerDialog.this.value) + "");
                }
            });
        } else if (type == 102) {
            valueText.setText(value + "");
            // The range is 0 to 200 in steps of 0.1, and the label shows the raw float.
            rulerView.setValue(value, 0, 200, 0.1f);
            rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    RulerDialog.this.value = value;
                    valueText.setText(RulerDialog.this.value + "");
                }
            });
        } else {
            valueText.setText(String.valueOf(Math.round(value)));
            // Type 202 tops out at 200 and every other type in this branch at 260; both start at
            // 30.
            float maxValue = (type == 202 ? 200 : 260);
            rulerView.setValue(value, 30, maxValue, 1);
            rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    // The value is rounded on every change, so once the ruler moves, confirmed
                    // values in this branch are whole numbers.
                    RulerDialog.this.value = Math.round(value);
                    valueText.setText(String.valueOf(Math.round(RulerDialog.this.value)));
                }
            });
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
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The listener runs after dismiss and is called without a null check, so one must
                // be supplied.
                dismiss();
                listener.onConfirm(value, type);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews();
    }

    public interface OnRulerConfirmListener {
        void onConfirm(float value, int type);
    }
}
