/*
 * Draws each day cell of a one-row week strip for the calendar library with the same marks as the
 * month grid: a filled circle when selected, an outline ring on an unselected today, a scheme dot,
 * and the day number over its lunar text. The draw callbacks receive only x, so every vertical
 * position is measured from the top of the view with mItemHeight and mTextBaseLine. onPreviewHook
 * supplies textPaint's size and circleRadius; before it runs the radius is 0.
 */
package com.valdeza.counselor.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;

public class CustomWeekView extends WeekView {

    private Paint textPaint = new Paint();
    private Paint dotPaint = new Paint();
    /**
     * Pixel values rounded from 3 dp and 2 dp; the ring's 0.5 dp stroke width goes through
     * DensityUtil.dp2px instead.
     */
    private int dotOffset;
    private float dotRadius;

    private Paint ringPaint = new Paint();
    private int circleRadius;


    public CustomWeekView(Context context) {
        super(context);

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.shallow_black));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ringPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));


        dotOffset = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);
    }

    @Override
    protected void onPreviewHook() {
        // 初始化文字大小和圆半径
        textPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division first: for a 90×60 cell, 60 / 11 = 5, so circleRadius is 25.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cy = mItemHeight / 2;
        // The vertical position uses only mItemHeight, with no row offset.
        canvas.drawCircle(x + mItemWidth / 2, cy,
                circleRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

        // dotPaint is reused for every cell, so both branches set a colour on each call and the
        // constructor's red is always overwritten.
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        // The dot sits dotOffset * 3 above mItemHeight. With dotOffset at 8 that is 24 px.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - dotOffset * 3, dotRadius, dotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean isSelected, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // The today ring is centred at half the cell height, the same point as the selected
        // circle.
        int cy = mItemHeight / 2;
        // top is negative, so the baseline top + mTextBaseLine equals mTextBaseLine - mItemHeight / 6.
        // For example, mItemHeight = 60 puts it 10 px above mTextBaseLine.
        int top = -mItemHeight / 6;
        // Only an unselected today gets the ring; DateUtils.isToday decides it, while the paints
        // below go by calendar.isCurrentDay().
        if (DateUtils.isToday(calendar) && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, ringPaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mItemHeight / 10 + mTextBaseLine, mSelectedLunarTextPaint);
        } else {
            // Day number paint: current day first, then current month, otherwise the other-month
            // paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint :
                            mOtherMonthTextPaint);
            // When isCurrentDay() is false, a non-empty getSolarTerm() picks textPaint whatever
            // isCurrentMonth() is. Only an empty getSolarTerm() falls back to
            // mCurMonthLunarTextPaint or mOtherMonthLunarTextPaint by isCurrentMonth().
            canvas.drawText(calendar.getLunar(), cx, mItemHeight / 10 + mTextBaseLine, calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                    (TextUtils.isEmpty(calendar.getSolarTerm()) ? (calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint) : textPaint));
        }
    }


    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2 dp at density 1.5 is 3.0
        // and stays 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
