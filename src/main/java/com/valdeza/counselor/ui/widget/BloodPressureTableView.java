/*
 * Builds a fixed three-row table in code and fills in the values through setData. The constructor
 * creates the three value views and hands each one to addRow, which owns the row layout. setData
 * only changes text, so it can be called any number of times after construction.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.util.DensityUtil;

/**
 * A small table of one blood pressure reading: systolic, diastolic (mmHg) and the remark.
 */
public class BloodPressureTableView extends LinearLayout {

    /**
     * Created once in the constructor and kept, so setData can reach them without searching the
     * hierarchy.
     */
    private final TextView highView;
    private final TextView lowView;
    private final TextView remarkView;

    public BloodPressureTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addRow("收缩压", highView = new TextView(context));
        addRow("舒张压", lowView = new TextView(context));
        addRow("备注", remarkView = new TextView(context));
    }

    private void addRow(String name, TextView valueView) {
        LinearLayout row = new LinearLayout(getContext());
        int padding = DensityUtil.dp2px(getContext(), 8);
        row.setPadding(padding, padding, padding, padding);
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        nameView.setTextColor(Color.GRAY);
        // The width is 0 and the weights are 1 and 2, so the name takes a third of the row and the
        // value two thirds, whatever the text lengths.
        row.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        valueView.setGravity(Gravity.END);
        valueView.setTextColor(Color.BLACK);
        row.addView(valueView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        addView(row);
    }

    public void setData(int high, int low, String remark) {
        // The number is printed as given, so 120 shows as "120 mmHg"; no range is checked.
        highView.setText(high + " mmHg");
        lowView.setText(low + " mmHg");
        remarkView.setText(remark);
    }
}
