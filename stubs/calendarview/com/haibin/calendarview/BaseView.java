/* Stand-in for CalendarView by Haibin (com.haibin.calendarview, not served by any registry): the paints, sizes and day taps shared by the month and week views. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    CalendarView mCalendarView;
    /**
     * The days shown, a row of seven per week.
     */
    List<Calendar> mItems = new ArrayList<>();

    protected Paint mCurMonthTextPaint = textPaint(0xFF333333, 16);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFCCCCCC, 16);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF999999, 10);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE, 10);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFDDDDDD, 10);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE, 16);
    protected Paint mCurDayTextPaint = textPaint(Color.RED, 16);
    protected Paint mCurDayLunarTextPaint = textPaint(Color.RED, 10);
    protected int mItemHeight;
    protected int mItemWidth;
    /**
     * The baseline that centres the day text in a cell, from the cell's top.
     */
    protected float mTextBaseLine;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF046CEA);
        mItemHeight = (int) (56 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    private Paint textPaint(int color, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    /**
     * Called before the days are drawn, when the cell sizes are known.
     */
    protected abstract void onPreviewHook();

    protected boolean isSelected(Calendar calendar) {
        return calendar.equals(mCalendarView.mSelectedCalendar);
    }

    boolean hasScheme(Calendar calendar) {
        return mCalendarView.mSchemeDates.contains(calendar);
    }

    /**
     * A tap selects the day under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index < mItems.size()) {
                mCalendarView.selectDay(mItems.get(index), true);
            }
        }
        return true;
    }
}
