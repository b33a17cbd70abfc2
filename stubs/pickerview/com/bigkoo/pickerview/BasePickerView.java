/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served by any registry): a bottom panel with cancel and submit over the activity's content; submit returns the picked data. */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    private final FrameLayout rootView;
    protected final LinearLayout contentContainer;
    protected final Button btnCancel;
    protected final Button btnSubmit;
    protected final TextView tvTitle;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        // A tap outside the panel cancels.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(btnCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(btnSubmit);
        contentContainer.addView(bar);
    }

    /**
     * Hands the current selection to the listener.
     */
    public abstract void returnData();

    public void show() {
        ViewGroup content = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // The panel is added at once, with no slide-in animation, where the library animates it in
        // and out.
        content.addView(rootView);
    }

    public void dismiss() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
