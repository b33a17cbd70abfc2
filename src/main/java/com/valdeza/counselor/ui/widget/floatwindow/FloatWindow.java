/*
 * Styles itself as a rounded, translucent button with fixed text, and moves by changing its
 * translation, not its layout position. A gesture counts as a drag once the finger leaves the
 * touch slop; from then on moves follow the finger and the release is consumed, while a gesture
 * that never left the slop goes to the normal click handling.
 */
package com.valdeza.counselor.ui.widget.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.valdeza.counselor.util.DensityUtil;

/**
 * The floating "end conversation" button over a chat: it can be dragged out of the way along the
 * screen, and a tap (not a drag) goes to its click listener.
 */
public class FloatWindow extends AppCompatTextView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setText("结束会话");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 10);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC2E8BEF"));
        background.setCornerRadius(DensityUtil.dp2px(context, 20));
        setBackground(background);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the finger's offset from the current translation so the view keeps its
                // grip point: translation 50 and a press at raw x 200 give downX 150, and a move
                // to 260 sets translation 110.
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view itself moves under the finger, which
                // would shift view-relative ones.
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                if (dragging || Math.abs(x - getTranslationX()) > touchSlop || Math.abs(y - getTranslationY()) > touchSlop) {
                    dragging = true;
                    setTranslationX(x);
                    setTranslationY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Consumed so the release of a drag does not fire a click.
                if (dragging) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
