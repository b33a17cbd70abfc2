/*
 * Shows a bottom dialog with two choices and reports the picked value through `SexSelectListener`,
 * then closes. The value is an int: 1 for the `tv_male` view, 0 for the `tv_female` view. The
 * value given to the constructor marks the matching view as selected when the views are built.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class SexChooseDialog extends Dialog implements View.OnClickListener {
    TextView maleView, femaleView;

    /**
     * 1 and 0 map to the two views; the constructor overwrites this default, and any other value
     * selects neither view.
     */
    int sex = -1;

    SexSelectListener listener;

    public SexChooseDialog(Context context, int sex, SexSelectListener listener) {
        super(context, R.style.dialog_fullscreen);
        this.sex = sex;
        this.listener = listener;
    }

    private void initViews() {
        maleView = (TextView) findViewById(R.id.tv_male);
        femaleView = (TextView) findViewById(R.id.tv_female);

        // Only 1 and 0 select a view, so -1 or any other value shows both unselected.
        if (sex == 1) {
            maleView.setSelected(true);
        } else if (sex == 0) {
            femaleView.setSelected(true);
        }

        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
    }

    public void showAtBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }

    @Override
    public void onClick(View v) {
        // A click from any other id leaves `sex` unchanged, and that unchanged value is still
        // reported below.
        switch (v.getId()) {
            case R.id.tv_male:
                sex = 1;
                break;
            case R.id.tv_female:
                sex = 0;
                break;
        }
        // The listener may be null; the dialog still closes without reporting.
        if (listener != null) {
            listener.onSexSelected(sex);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_sex);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public interface SexSelectListener {
        void onSexSelected(int sex);
    }
}
