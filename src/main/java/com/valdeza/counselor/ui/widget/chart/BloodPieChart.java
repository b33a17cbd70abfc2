/*
 * Draws a filled pie of three counts (normal, high and low), each slice sized by its share of
 * their sum. setCounts and the two color setters store values and invalidate; onDraw then turns
 * them into arcs inside the oval that onSizeChanged sizes.
 */
package com.valdeza.counselor.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valdeza.counselor.R;

public class BloodPieChart extends View {
    private Paint paint;
    private RectF rect;
    /**
     * Slice counts. A count of zero or less gets no slice.
     */
    int normalCount = 0;
    int highCount = 0;
    int lowCount = 0;

    /**
     * Colors of the high and low slices. The normal slice always takes the green_1 color resource.
     */
    public int highColor = Color.parseColor("#ff8c3a");
    public int lowColor = Color.parseColor("#fff688");
    private int chartWidth;
    private int chartHeight;

    public BloodPieChart(Context context) {
        super(context);
        init();
    }

    public BloodPieChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BloodPieChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPie(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The oval spans the padded width and height from 0,0, so unequal sides give an elliptical
        // pie.
        chartWidth = w - getPaddingLeft() - getPaddingRight();
        chartHeight = h - getPaddingTop() - getPaddingBottom();
        rect.left = 0;
        rect.top = 0;
        rect.right = chartWidth;
        rect.bottom = chartHeight;
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
        invalidate();
    }

    public void setLowColor(int lowColor) {
        this.lowColor = lowColor;
        invalidate();
    }

    public void setCounts(int normalCount, int highCount, int lowCount) {
        this.normalCount = normalCount;
        this.highCount = highCount;
        this.lowCount = lowCount;
        invalidate();
    }

    private void drawPie(Canvas canvas) {
        float start = 0;
        // Slices go clockwise from the three o'clock direction in the order normal, high, low,
        // each starting where the last ended. Example: counts 2, 1, 1 give a total of 4 and sweeps
        // of 180, 90 and 90 degrees. With all counts zero no arc is drawn, so the zero total is
        // never divided by.
        int total = normalCount + highCount + lowCount;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.green_1));
        if (normalCount > 0) {
            float sweepAngle = normalCount / (float) total * 360;
            canvas.drawArc(rect, start, sweepAngle, true, paint);
            start += sweepAngle;
        }


        if (highCount > 0) {
            float sweepAngle = highCount / (float) total * 360;
            paint.setColor(highColor);
            canvas.drawArc(rect, start, sweepAngle, true, paint);
            start += sweepAngle;
        }
        if (lowCount > 0) {
            float sweepAngle = lowCount / (float) total * 360;
            paint.setColor(lowColor);
            canvas.drawArc(rect, start, sweepAngle, true, paint);
        }

    }

}
