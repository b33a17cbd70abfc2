package com.valdeza.counselor.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.b_2;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.DensityUtil;

import java.util.Date;

public class VisitCustomWeekView extends WeekView {

    private Paint textPaint = new Paint();
    private Paint dotPaint = new Paint();
    private int dotOffset;
    private float dotRadius;

    private Paint ringPaint = new Paint();
    private int circleRadius;


    public VisitCustomWeekView(Context context) {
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
        ringPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.5f));


        dotOffset = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);
    }

    @Override
    protected void a() {
        // 初始化文字大小和圆半径
        textPaint.setTextSize(d.getTextSize());
        // Integer division runs before the multiply: a minimum of 100 gives 9 * 5 = 45, not 45.45.
        circleRadius = Math.min(q, p) / 11 * 5;
    }

    /**
     * Days before today get yellow, and today or later get colorPrimary. A zero difference counts
     * as not past.
     */
    public int getDateColor(b_2 calendar) {

        // i(), c() and a() are joined with hyphens and no zero padding. A null from parseDate
        // makes getTime throw.
        Date date = DateUtils.parseDate(calendar.i() + "-" + calendar.c() + "-" + calendar.a());
        Date today = DateUtils.getToday();
        long time = date.getTime() - today.getTime();

        if (time < 0) {
            return ContextCompat.getColor(getContext(), R.color.yellow);
        } else {
            return ContextCompat.getColor(getContext(), R.color.colorPrimary);
        }
    }

    @Override
    protected boolean a(Canvas canvas, b_2 calendar, int x, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = p / 2;
        // i_2 keeps the colour set here, so it changes per cell and stays at the last one drawn.
        i_2.setColor(getDateColor(calendar));
        canvas.drawCircle(cx, cy,
                circleRadius, i_2);
        return true;
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x) {

        if (a(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            // The dot follows the same past or future colour as the filled circle unless
            // a(calendar) is true.
            dotPaint.setColor(getDateColor(calendar));
        }
        canvas.drawCircle(x + q / 2, p - dotOffset * 3, dotRadius, dotPaint);
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x, boolean isSelected, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = p / 2;
        // top is negative, so the baseline top + r equals r - p / 6. For example, p = 60 puts it
        // 10 px above r.
        int top = -p / 6;
        if (DateUtils.isToday(calendar) && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, ringPaint);
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.a()), cx, top + r, k);
            canvas.drawText(calendar.b(), cx, p / 10 + r, e);
        } else {
            canvas.drawText(String.valueOf(calendar.a()), cx, top + r, calendar.k() ? l :
                    calendar.l() ? b :
                            c);
            // When k() is false, a non-empty g() picks textPaint whatever l() is. Only an empty
            // g() falls back to d or f by l().
            canvas.drawText(calendar.b(), cx, p / 10 + r, calendar.k() ? m :
                    (TextUtils.isEmpty(calendar.g()) ? (calendar.l() ? d : f) : textPaint));
        }
    }


    private static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
