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

public class CustomWeekView extends WeekView {

    private Paint textPaint = new Paint();
    private Paint dotPaint = new Paint();
    private int dotOffset;
    private float dotRadius;

    private Paint ringPaint = new Paint();
    private int circleRadius;


    /**
     * The paints are set up once here and reused for every cell.
     */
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

    @Override
    protected boolean a(Canvas canvas, b_2 calendar, int x, boolean hasScheme) {
        int cy = p / 2;
        // The vertical position uses only p, with no row offset.
        canvas.drawCircle(x + q / 2, cy,
                circleRadius, i_2);
        return true;
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x) {

        if (a(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        // The dot sits dotOffset * 3 above p. With dotOffset at 8 that is 24 px.
        canvas.drawCircle(x + q / 2, p - dotOffset * 3, dotRadius, dotPaint);
    }

    @Override
    protected void a(Canvas canvas, b_2 calendar, int x, boolean isSelected, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = p / 2;
        // top is negative, so the baseline top + r equals r - p / 6. For example, p = 60 puts it
        // 10 px above r.
        int top = -p / 6;
        // The ring for today is skipped when that day is selected.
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
