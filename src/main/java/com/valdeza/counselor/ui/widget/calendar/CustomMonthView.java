package com.valdeza.counselor.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.b_2;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;

import org.xutils.common.util.LogUtil;

public class CustomMonthView extends MonthView {

    private Paint textPaint = new Paint();
    private Paint dotPaint = new Paint();
    private int dotOffset;
    private float dotRadius;
    private Paint ringPaint = new Paint();
    private int circleRadius;

    /**
     * The paints are set up once here and reused for every cell.
     */
    public CustomMonthView(Context context) {
        super(context);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ringPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.5f));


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
    protected void a() {
        // textPaint gets its text size only here, so it keeps the default size until a() has run.
        textPaint.setTextSize(d.getTextSize());
        // Integer division runs before the multiply: a minimum of 100 gives 9 * 5 = 45, not 45.45.
        circleRadius = Math.min(q, p) / 11 * 5;
    }


    @Override
    protected boolean a(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, y + p / 2,
                circleRadius, i_2);
        return true;
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x, int y) {
        if (a(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        // The dot sits dotOffset * 3 above y + p. With dotOffset at 8 that is 24 px.
        canvas.drawCircle(x + q / 2, y + p - dotOffset * 3, dotRadius, dotPaint);
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x, int y, boolean isSelected, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = y + p / 2;
        int top = y - p / 6;
        // The ring for today is skipped when that day is selected.
        if (DateUtils.isToday(calendar) && !isSelected) {
            // This logs on every redraw of an unselected today cell.
            LogUtil.e("绘制了当天的圈圈");
            canvas.drawCircle(cx, cy, circleRadius, ringPaint);

        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.a()), cx, top + r, k);
            canvas.drawText(calendar.b(), cx, y + p / 10 + r, e);
        } else {
            canvas.drawText(String.valueOf(calendar.a()), cx, top + r, calendar.k() ? l :
                    calendar.l() ? b : c);
            // textPaint is used only when k() is false, l() is true and g() is non-empty.
            canvas.drawText(calendar.b(), cx, y + p / 10 + r, calendar.k() ? m :
                    calendar.l() ? (TextUtils.isEmpty(calendar.g()) ? d : textPaint) : f);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
