/*
 * Stand-in for MaterialCalendarView (blackbox_vision, not served by any registry): a month calendar
 * with previous/next month buttons that shows the days and selects the one clicked. Day n of the
 * month sits in a container tagged "dayOfMonthContainer" + n, which callers look up with the
 * string resource day_of_month_container.
 */
package io.blackbox_vision.materialcalendarview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.blackbox_vision.materialcalendarview.internal.data.Day;
import io.blackbox_vision.materialcalendarview.internal.utils.CalendarUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends LinearLayout implements View.OnClickListener {
    private static final String DAY_OF_MONTH_CONTAINER = "dayOfMonthContainer";
    /**
     * Selection is always marked in this one fixed translucent colour, while the library's view
     * takes its selected-day background colour from its styling attributes.
     */
    private static final int SELECTED_COLOR = 0x5533B5E5;

    private final TextView titleView;
    private final LinearLayout weekHeader;
    private final LinearLayout grid;
    private Calendar calendar;
    private int monthOffset;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private Day selectedDay;
    private View selectedView;
    private OnDateClickListener onDateClickListener;
    private OnMonthChangeListener onMonthChangeListener;

    public interface OnDateClickListener {
        void onDateClick(Date date);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(Date date);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * attrs goes only to the LinearLayout superclass here, so the calendar attributes set in
     * layout XML are ignored and no colour or text style changes this view. The library's view
     * reads those attributes from attrs.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView previous = cell(header, "<");
        titleView = cell(header, "");
        TextView next = cell(header, ">");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        addView(header);
        weekHeader = new LinearLayout(context);
        addView(weekHeader);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
    }

    public CalendarView setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        return this;
    }

    public CalendarView setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
        return this;
    }

    public CalendarView setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
        return this;
    }

    /** Shows the month of calendar with its day selected; later month offsets count from it. */
    public void update(Calendar calendar) {
        this.calendar = calendar;
        monthOffset = 0;
        selectedDay = new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        drawMonth();
    }

    /** A click on a day container selects that day and reports its date. */
    @Override
    public void onClick(View v) {
        int position = Integer.parseInt(((String) v.getTag()).substring(DAY_OF_MONTH_CONTAINER.length()));
        selectedDay = CalendarUtils.obtainDays(calendar, monthOffset).get(position - 1);
        if (selectedView != null) {
            selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedView = v;
        v.setBackgroundColor(SELECTED_COLOR);
        if (onDateClickListener != null) {
            onDateClickListener.onDateClick(new GregorianCalendar(selectedDay.getYear(), selectedDay.getMonth(), selectedDay.getDay()).getTime());
        }
    }

    private void changeMonth(int delta) {
        monthOffset += delta;
        drawMonth();
        if (onMonthChangeListener != null) {
            Day first = CalendarUtils.obtainDays(calendar, monthOffset).get(0);
            onMonthChangeListener.onMonthChange(new GregorianCalendar(first.getYear(), first.getMonth(), 1).getTime());
        }
    }

    private void drawMonth() {
        List<Day> days = CalendarUtils.obtainDays(calendar, monthOffset);
        Day first = days.get(0);
        titleView.setText(String.format(Locale.getDefault(), "%d-%02d", first.getYear(), first.getMonth() + 1));

        weekHeader.removeAllViews();
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            cell(weekHeader, weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        grid.removeAllViews();
        selectedView = null;
        int lead = (new GregorianCalendar(first.getYear(), first.getMonth(), 1).get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int cells = (lead + days.size() + 6) / 7 * 7;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            FrameLayout container = new FrameLayout(getContext());
            row.addView(container, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            int position = i - lead + 1;
            if (position < 1 || position > days.size()) {
                continue;
            }
            Day day = days.get(position - 1);
            cell(container, String.valueOf(day.getDay()));
            container.setTag(DAY_OF_MONTH_CONTAINER + position);
            container.setOnClickListener(this);
            if (selectedDay.getYear() == day.getYear() && selectedDay.getMonth() == day.getMonth() && selectedDay.getDay() == day.getDay()) {
                selectedView = container;
                container.setBackgroundColor(SELECTED_COLOR);
            }
        }
    }

    private TextView cell(ViewGroup parent, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        if (parent instanceof LinearLayout) {
            parent.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        } else {
            parent.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
