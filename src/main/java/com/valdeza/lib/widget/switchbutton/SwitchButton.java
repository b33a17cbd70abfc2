/*
 * CompoundButton keeps the checked state and toggles it on click. This class sizes the view,
 * paints the track and thumb itself in onDraw, and redraws whenever the state is set.
 */
package com.valdeza.lib.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角轨道加圆形滑块，点击切换选中状态。
 */
public class SwitchButton extends CompoundButton {
    private static final int TRACK_ON = 0xFF4CD964;
    private static final int TRACK_OFF = 0xFFDDDDDD;
    private static final int THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // For example, at density 2 a wrap_content switch asks for 100 x 60 pixels; an exact
        // layout size overrides this.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        // setColor resets alpha, so alpha must be set after it; a disabled switch's track is drawn
        // at half opacity.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb sits at the right end when checked and at the left end otherwise.
        float thumbX = isChecked() ? getWidth() - radius : radius;
        // This setColor restores full alpha, so the thumb stays opaque even when the switch is
        // disabled.
        paint.setColor(THUMB);
        // The thumb is inset 2 dp: for example, a height of 60 at density 2 gives a radius of 30 -
        // 4 = 26.
        canvas.drawCircle(thumbX, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
