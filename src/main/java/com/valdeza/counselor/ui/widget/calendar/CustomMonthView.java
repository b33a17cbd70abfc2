/*
 * Draws each day cell of a month grid for the calendar library: a filled circle for the selected
 * day, an outline ring on today when unselected, a small dot for days carrying a scheme, and the
 * day number over its lunar text. Cell-dependent sizes come from onPreviewHook, so circleRadius
 * stays 0 until that hook runs. Positions are worked out from the cell's top-left x, y and the
 * library's mItemWidth, mItemHeight and mTextBaseLine.
 */
package com.valdeza.counselor.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;

import org.xutils.common.util.LogUtil;

public class CustomMonthView extends MonthView {

    private Paint textPaint = new Paint();
    private Paint dotPaint = new Paint();
    /**
     * dotOffset and dotRadius hold whole pixels, rounded from 3 dp and 2 dp by dpToPx.
     */
    private int dotOffset;
    private float dotRadius;
    private Paint ringPaint = new Paint();
    private int circleRadius;

    public CustomMonthView(Context context) {
        super(context);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ringPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));


        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.shallow_black));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        dotOffset = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);
    }

    @Override
    protected void onPreviewHook() {
        // textPaint gets its text size only here, so it keeps the default size until onPreviewHook() has run.
        textPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // The division runs before the multiply: a 100 px side gives 100 / 11 = 9, then 45, and
        // any side under 11 px gives 0.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2,
                circleRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // dotPaint is shared by all cells, so its colour is set on every call, white on the
        // selected cell and colorPrimary elsewhere, replacing the constructor's red.
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        // The dot sits dotOffset * 3 above y + mItemHeight. With dotOffset at 8 that is 24 px.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotOffset * 3, dotRadius, dotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // With mItemHeight 60 and y 0 the day number's baseline is mTextBaseLine − 10 and the
        // lunar line's is mTextBaseLine + 6.
        int top = y - mItemHeight / 6;
        // The ring follows DateUtils.isToday, while the paints below go by
        // calendar.isCurrentDay(); it is drawn before the text so the text lands on top.
        if (DateUtils.isToday(calendar) && !isSelected) {
            LogUtil.e("绘制了当天的圈圈");
            canvas.drawCircle(cx, cy, circleRadius, ringPaint);

        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, y + mItemHeight / 10 + mTextBaseLine, mSelectedLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            // textPaint is used only when isCurrentDay() is false, isCurrentMonth() is true and
            // getSolarTerm() is non-empty.
            canvas.drawText(calendar.getLunar(), cx, y + mItemHeight / 10 + mTextBaseLine, calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                    calendar.isCurrentMonth() ? (TextUtils.isEmpty(calendar.getSolarTerm()) ? mCurMonthLunarTextPaint : textPaint) : mOtherMonthLunarTextPaint);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.75 is 8.25,
        // giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
