/*
 * Builds its row in code: the label from android:text, a borderless single-line EditText filling
 * the rest by weight, and an arrow that stays hidden until showArrow. Callers read and write the
 * input through setValue, getValue and the exposed EditText. showArrow switches the row to picker
 * mode for good, since no method hides the arrow again, and onInterceptTouchEvent reads the
 * arrow's visibility as that mode flag.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DensityUtil;

/**
 * One field of the signing form: a label (the layout's android:text) and an input. After
 * showArrow() the field is picked rather than typed: the input no longer takes focus and a tap
 * anywhere on the row goes to the row's click listener.
 */
public class SignItemLayout extends LinearLayout {

    private final EditText editText;
    private final ImageView arrowView;

    public SignItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtil.dp2px(context, 48));
        int padding = DensityUtil.dp2px(context, 16);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(Color.WHITE);

        // Reads only android:text; the TypedArray is recycled right after that single read and
        // must not be used afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView labelView = new TextView(context);
        labelView.setText(a.getText(0));
        a.recycle();
        labelView.setTextColor(Color.BLACK);
        labelView.setTextSize(15);
        addView(labelView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // A null background leaves only the text, with no underline.
        editText.setBackground(null);
        editText.setTextSize(15);
        editText.setSingleLine();
        // Width 0 with weight 1 gives the input all the room left by the label and the arrow.
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_userinfo_more);
        arrowView.setVisibility(GONE);
        addView(arrowView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setValue(String value) {
        editText.setText(value);
    }

    public String getValue() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHintText(int resId) {
        editText.setHint(resId);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void showArrow() {
        arrowView.setVisibility(VISIBLE);
        // Without focus the input shows no keyboard or cursor; setValue can still change its text.
        editText.setFocusable(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the arrow shows, every touch is intercepted, down included, so the row's own click
        // handling gets it; before that the default applies and the EditText receives its touches.
        return arrowView.getVisibility() == VISIBLE || super.onInterceptTouchEvent(ev);
    }
}
