/*
 * Builds the row in code like SignItemLayout, but the value is a read-only grey TextView between
 * the label and the arrow. The arrow is visible from construction; setHasArrow(false) removes it,
 * and the value then reaches the right padding. Clicks go to whatever listener the caller sets on
 * the row itself.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DensityUtil;

/**
 * One row of a profile or settings page: a label (the layout's android:text) on the left, the
 * value on the right and an arrow after it when the row opens something.
 */
public class UserInfoItem extends LinearLayout {

    private final TextView valueView;
    private final ImageView arrowView;

    public UserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtil.dp2px(context, 48));
        int padding = DensityUtil.dp2px(context, 16);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(Color.WHITE);

        // Only android:text is read, and the TypedArray is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView labelView = new TextView(context);
        labelView.setText(a.getText(0));
        a.recycle();
        labelView.setTextColor(Color.BLACK);
        labelView.setTextSize(15);
        addView(labelView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        valueView = new TextView(context);
        valueView.setGravity(Gravity.END);
        valueView.setTextColor(Color.GRAY);
        valueView.setTextSize(15);
        // Width 0 with weight 1 takes the room between the label and the arrow, and Gravity.END
        // keeps short values at the right against the arrow.
        addView(valueView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_userinfo_more);
        addView(arrowView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Shown in place of the value while the text is empty.
     */
    public void setValueHint(int resId) {
        valueView.setHint(resId);
    }

    /**
     * TextView stores a null text as empty, so after setValue(null) this returns "" rather than
     * null.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public void setHasArrow(boolean hasArrow) {
        // GONE instead of INVISIBLE, so the arrow takes no room.
        arrowView.setVisibility(hasArrow ? VISIBLE : GONE);
    }
}
