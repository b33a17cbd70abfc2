/*
 * Holds the value and its range as floats, set together through setValue; it draws the scale from
 * them, and only drags change value. Every tick is placed relative to the current value, so
 * changing value alone shifts the scale under the centre mark. A drag becomes whole steps of
 * stepWidth pixels, which are clamped, rounded and passed to the listener only when the value
 * really changes. Until setValue runs, min, max and value are all 0 and a single tick is drawn.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for picking a number: the scale slides under a fixed centre mark as the user
 * drags it, in steps between a minimum and a maximum, and each new value goes to the listener.
 * Every tenth step has a long tick and its value written under it.
 */
public class RulerView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance between neighbouring ticks (8 dp); a drag must cover this much to move one
     * step.
     */
    private final float stepWidth;
    private float value;
    private float minValue;
    private float maxValue;
    /**
     * Starts at 1 so the divisions in onDraw and onTouchEvent have a divisor before setValue; any
     * step passed in must be positive.
     */
    private float step = 1;
    /**
     * The finger's x at the last applied step, not at the last event, so drags shorter than a step
     * add up.
     */
    private float lastX;
    private OnValueChangeListener listener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        stepWidth = 8 * density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        markPaint.setColor(Color.parseColor("#FF2E8BEF"));
        markPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        setMinimumHeight((int) (64 * density));
    }

    public void setValue(float value, float minValue, float maxValue, float step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        // Clamps without calling the listener; setValue(40, 35, 42, 0.1f) keeps 40, while 50 would
        // become 42.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // Number of intervals; 35 to 42 in steps of 0.1 gives 70, which is 71 ticks.
        int steps = Math.round((maxValue - minValue) / step);
        // Pixel distance from the first tick to the value's tick, so tick i at centerX - offset +
        // i * stepWidth puts the value's tick on centerX; value 36.5 from 35 at 0.1 gives offset
        // 15 * stepWidth.
        float offset = (value - minValue) / step * stepWidth;
        for (int i = 0; i <= steps; i++) {
            float x = centerX - offset + i * stepWidth;
            // Ticks outside the view are skipped.
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Counted from minValue, so the labels fall on minValue + 10k * step, for example 35,
            // 36 and 37 for the range above.
            boolean major = i % 10 == 0;
            canvas.drawLine(x, 0, x, getHeight() * (major ? 0.5f : 0.3f), linePaint);
            if (major) {
                float tick = minValue + i * step;
                // Whole values drop the decimals: 36.0 prints as "36" and 36.5 stays "36.5".
                String label = tick == Math.round(tick) ? String.valueOf(Math.round(tick)) : String.valueOf(tick);
                canvas.drawText(label, x, getHeight() * 0.85f, textPaint);
            }
        }
        // Drawn last so the mark sits over the ticks.
        canvas.drawLine(centerX, 0, centerX, getHeight() * 0.6f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            // Keeps a scrolling parent from taking over the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moving the finger left gives a positive count and raises the value, since the scale
            // follows the finger. The cast truncates toward zero, so a 20 px drag with 16 px steps
            // moves one step and leaves 4 px pending.
            int moved = (int) ((lastX - event.getX()) / stepWidth);
            if (moved != 0) {
                // Advances lastX only by the steps applied, keeping the remainder for the next
                // move.
                lastX -= moved * stepWidth;
                float newValue = Math.max(minValue, Math.min(maxValue, value + moved * step));
                // Rounded to the step, so 0.1 steps don't drift into 36.699997.
                newValue = Math.round(newValue / step) * step;
                // Then rounds to two decimals so values compare equal with earlier ones; steps
                // finer than 0.01 can't be represented.
                newValue = Math.round(newValue * 100) / 100f;
                // At either end of the range, dragging further leaves the value clamped and
                // unchanged, so no callback fires.
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (listener != null) {
                        listener.onValueChange(value);
                    }
                }
            }
        }
        // Consumes every event, including up and cancel, which change nothing.
        return true;
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
