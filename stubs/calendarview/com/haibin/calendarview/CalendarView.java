/* Stand-in for CalendarView by Haibin (com.haibin.calendarview, not served by any registry): shows the month (or, shrunk, the week) of the selected day with the app's month_view / week_view classes, marks scheme dates and reports selected days. */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {
    private static final String[] LUNAR_MONTHS = "正月 二月 三月 四月 五月 六月 七月 八月 九月 十月 冬月 腊月".split(" ");
    private static final String[] LUNAR_DAYS = ("初一 初二 初三 初四 初五 初六 初七 初八 初九 初十 十一 十二 十三 十四 十五 "
            + "十六 十七 十八 十九 二十 廿一 廿二 廿三 廿四 廿五 廿六 廿七 廿八 廿九 三十").split(" ");

    private final MonthView mMonthView;
    private final WeekView mWeekView;
    Calendar mSelectedCalendar;
    final List<Calendar> mSchemeDates = new ArrayList<>();
    private OnDateSelectedListener mListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonthView = (MonthView) newView(context, attrs, "month_view");
        mWeekView = (WeekView) newView(context, attrs, "week_view");
        mWeekView.setVisibility(GONE);
        addView(mMonthView);
        addView(mWeekView);
        mSelectedCalendar = toCalendar(java.util.Calendar.getInstance());
        update();
    }

    /**
     * Makes the view class that the layout names in the app attribute, through its (Context)
     * constructor.
     */
    private BaseView newView(Context context, AttributeSet attrs, String attr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                new int[]{getResources().getIdentifier(attr, "attr", context.getPackageName())});
        String className = array.getString(0);
        array.recycle();
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            view.mCalendarView = this;
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }

    private static Calendar toCalendar(java.util.Calendar date) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    private static String lunar(java.util.Calendar date) {
        ChineseCalendar chinese = new ChineseCalendar(date.getTime());
        int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        if (day > 1) {
            return LUNAR_DAYS[day - 1];
        }
        return (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[chinese.get(ChineseCalendar.MONTH)];
    }

    /**
     * count days from start, marked against the selected day's month and today.
     */
    private List<Calendar> days(java.util.Calendar start, int count) {
        Calendar today = toCalendar(java.util.Calendar.getInstance());
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Calendar day = toCalendar(start);
            day.currentMonth = day.getYear() == mSelectedCalendar.getYear() && day.getMonth() == mSelectedCalendar.getMonth();
            day.currentDay = day.equals(today);
            day.lunar = lunar(start);
            days.add(day);
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Fills the month view with the six weeks from the Sunday before the 1st of the selected
     * day's month, and the week view with the selected day's week.
     */
    private void update() {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.clear();
        start.set(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth() - 1, 1);
        start.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - start.get(java.util.Calendar.DAY_OF_WEEK));
        mMonthView.mItems = days(start, 42);
        start.clear();
        start.set(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth() - 1, mSelectedCalendar.getDay());
        start.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - start.get(java.util.Calendar.DAY_OF_WEEK));
        mWeekView.mItems = days(start, 7);
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    void selectDay(Calendar calendar, boolean isClick) {
        mSelectedCalendar = calendar;
        update();
        if (mListener != null) {
            mListener.onDateSelected(calendar, isClick);
        }
    }

    /**
     * Shows the selected day's week instead of its month.
     */
    void showWeek() {
        mWeekView.setVisibility(VISIBLE);
        mMonthView.setVisibility(GONE);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Selects today; there is no scrolling to animate.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        selectDay(toCalendar(java.util.Calendar.getInstance()), false);
    }

    public void scrollToNext() {
        scroll(1);
    }

    public void scrollToPre() {
        scroll(-1);
    }

    /**
     * Moves by weeks when the week is shown, else by months, selecting the 1st of the new month
     * (today in today's month).
     */
    private void scroll(int step) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        if (mWeekView.getVisibility() == VISIBLE) {
            date.set(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth() - 1, mSelectedCalendar.getDay());
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            date.set(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth() - 1, 1);
            date.add(java.util.Calendar.MONTH, step);
            java.util.Calendar today = java.util.Calendar.getInstance();
            if (date.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                    && date.get(java.util.Calendar.MONTH) == today.get(java.util.Calendar.MONTH)) {
                date = today;
            }
        }
        selectDay(toCalendar(date), false);
    }

    /**
     * Marks these days; the views draw a scheme on each.
     */
    public void setSchemeDate(List<Calendar> schemeDates) {
        mSchemeDates.clear();
        mSchemeDates.addAll(schemeDates);
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    public void clearSchemeDate() {
        mSchemeDates.clear();
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }
}
