/*
 * Keeps a two-row weekly grid of toggleable cells in step with an AppointItem's MORN_WEEK and
 * AFTER_WEEK strings. Each row's children at indices 1 to 7 are the day cells, and character i-1
 * of the string ('1' or '0') maps to cell i. setAppointItem pushes the strings into the cells'
 * selected state, each click writes both rows back into the item, and setDutyEvent hides cells
 * whose W flags are not 1. onFinishInflate must run before the setters, and setAppointItem must
 * run before any click, because onClick writes into the stored item.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DocDutyTabEvent;
import com.valdeza.counselor.model.entity.appointment.AppointItem;

public class DutyCalendarView extends TableLayout implements View.OnClickListener{
    public DutyCalendarView(Context context) {
        super(context);
    }

    public DutyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the 1-based day i from a string of '1'/'0' characters. For week "0100000" and i = 2,
     * substring(1,2) is "1", so it returns true. A null or empty string, or one shorter than i
     * (for example "01" with i = 5), reads as not selected.
     */
    private boolean isDaySelected(int i, String week){
        if(TextUtils.isEmpty(week)) return false;
        if(i > week.length()) return false;
        return week.substring(i-1,i).equals("1");
    }

    TableRow topRow;
    TableRow bottomRow;

    AppointItem appointItem;
    @Override
    public void onClick(View v) {
        // The cell is toggled first so that the rebuild below sees its new state.
        boolean selected = v.isSelected();
        v.setSelected(!selected);

        // Both rows are rebuilt from all seven cells rather than patching one character, so the
        // stored strings always hold exactly seven characters. With only cells 1 and 3 of the top
        // row selected, top becomes "1010000". Cells hidden by setDutyEvent still add their
        // selected state.
        StringBuilder top = new StringBuilder();
        for(int i=1;i<8;i++){
            top.append(topRow.getChildAt(i).isSelected() ? "1" : "0");
        }

        StringBuilder bottom = new StringBuilder();
        for(int i=1;i<8;i++){
            bottom.append(bottomRow.getChildAt(i).isSelected() ? "1" : "0");
        }

        appointItem.MORN_WEEK = top.toString();
        appointItem.AFTER_WEEK = bottom.toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topRow = (TableRow) findViewById(R.id.row_1);
        bottomRow = (TableRow) findViewById(R.id.row_2);

        topRow.getChildAt(1).setOnClickListener(this);
        topRow.getChildAt(2).setOnClickListener(this);
        topRow.getChildAt(3).setOnClickListener(this);
        topRow.getChildAt(4).setOnClickListener(this);
        topRow.getChildAt(5).setOnClickListener(this);
        topRow.getChildAt(6).setOnClickListener(this);
        topRow.getChildAt(7).setOnClickListener(this);

        bottomRow.getChildAt(1).setOnClickListener(this);
        bottomRow.getChildAt(2).setOnClickListener(this);
        bottomRow.getChildAt(3).setOnClickListener(this);
        bottomRow.getChildAt(4).setOnClickListener(this);
        bottomRow.getChildAt(5).setOnClickListener(this);
        bottomRow.getChildAt(6).setOnClickListener(this);
        bottomRow.getChildAt(7).setOnClickListener(this);
    }

    public void setAppointItem(AppointItem appointItem) {
        // The item is kept so that later clicks can write back into it.
        this.appointItem = appointItem;

        String top = appointItem.MORN_WEEK;
        for(int i=1;i<8;i++){
            topRow.getChildAt(i).setSelected(isDaySelected(i,top));
        }

        String bottom = appointItem.AFTER_WEEK;
        for(int i=1;i<8;i++){
            bottomRow.getChildAt(i).setSelected(isDaySelected(i,bottom));
        }
    }

    public void setDutyEvent(DocDutyTabEvent body){
        // INVISIBLE rather than GONE keeps each hidden cell's space, so the columns of the two
        // rows stay aligned. Any flag value other than 1 hides the cell.
        topRow.getChildAt(1).setVisibility(body.W11 == 1 ? VISIBLE : INVISIBLE);
        topRow.getChildAt(2).setVisibility(body.W21 == 1 ? VISIBLE: INVISIBLE);
        topRow.getChildAt(3).setVisibility(body.W31 == 1 ? VISIBLE : INVISIBLE);
        topRow.getChildAt(4).setVisibility(body.W41 == 1 ? VISIBLE : INVISIBLE);
        topRow.getChildAt(5).setVisibility(body.W51 == 1 ? VISIBLE : INVISIBLE);
        topRow.getChildAt(6).setVisibility(body.W61 == 1 ? VISIBLE : INVISIBLE);
        topRow.getChildAt(7).setVisibility(body.W71 == 1 ? VISIBLE: INVISIBLE);

        bottomRow.getChildAt(1).setVisibility(body.W12 == 1 ? VISIBLE : INVISIBLE);
        bottomRow.getChildAt(2).setVisibility(body.W22 == 1 ? VISIBLE: INVISIBLE);
        bottomRow.getChildAt(3).setVisibility(body.W32 == 1 ? VISIBLE : INVISIBLE);
        bottomRow.getChildAt(4).setVisibility(body.W42 == 1 ? VISIBLE : INVISIBLE);
        bottomRow.getChildAt(5).setVisibility(body.W52 == 1 ? VISIBLE : INVISIBLE);
        bottomRow.getChildAt(6).setVisibility(body.W62 == 1 ? VISIBLE : INVISIBLE);
        bottomRow.getChildAt(7).setVisibility(body.W72 == 1 ? VISIBLE: INVISIBLE);
    }
}
