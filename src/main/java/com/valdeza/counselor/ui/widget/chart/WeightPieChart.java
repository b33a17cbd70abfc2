/*
 * Draws a ring of four coloured arcs with a centre value and a bottom label, and tints both texts
 * with one colour resource. Each constructor calls initPaints, which builds the paints and an
 * empty arcBounds. onSizeChanged stores the padded size and recomputes arcBounds, and onDraw reads
 * these fields on every frame. setData replaces both strings, picks the tint from the bottom label
 * and calls invalidate, so the next onDraw uses the new values.
 */
package com.valdeza.counselor.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valdeza.counselor.R;

public class WeightPieChart extends View {

    Paint arcPaint;
    Paint innerArcPaint;
    Paint centerTextPaint;
    Paint bottomTextPaint;

    Rect centerTextBounds = new Rect();
    Rect bottomTextBounds = new Rect();

    int chartWidth;
    int chartHeight;
    int[] arcColors = {0xFF32E271, 0xFFAEEF0E, 0xFFFFF688, 0xFFFFA90B, 0xFFFF8C3A};
    /**
     * Colour resource shared by both text paints. onDraw resolves it with ContextCompat on every
     * frame, so changing it only needs an invalidate.
     */
    int colorRes = R.color.green;
    RectF arcBounds;
    String centerText = "";
    /**
     * Default label shown at the bottom until setData replaces it.
     */
    String bottomText = "正常";

    public WeightPieChart(Context context) {
        super(context);
        initPaints();
    }

    public WeightPieChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WeightPieChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Recreates arcBounds as an empty rect, so a call after layout leaves the arcs with no area
     * until the next onSizeChanged. Both arc paints stroke 10 px wide, but only arcPaint has round
     * caps, round joins and a corner effect.
     */
    public void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(10);
        arcPaint.setStyle(Paint.Style.STROKE);  //空心
        arcPaint.setDither(true);    //设置图像防抖动
        arcPaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round
        arcPaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
        arcPaint.setPathEffect(new CornerPathEffect(10));

        innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerArcPaint.setStrokeWidth(10);
        innerArcPaint.setStyle(Paint.Style.STROKE);  //空心
        innerArcPaint.setDither(true);


        arcBounds = new RectF();

        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_18));

        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_12));

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw arcs
        arcPaint.setColor(arcColors[0]);
        // Angles run clockwise from three o'clock. The four arcs cover 130 to 270, 310 to 410
        // (50), 260 to 290 and 290 to 320 degrees. Together they span 280 degrees and leave an
        // 80-degree gap centred at the bottom, where the bottom text is drawn.
        canvas.drawArc(this.arcBounds, 130, 140, false, arcPaint);
        arcPaint.setColor(arcColors[3]);
        canvas.drawArc(this.arcBounds, 310, 100, false, arcPaint);

        // The inner arcs are drawn after the outer ones, so they paint over the 10-degree overlaps
        // at 260 to 270 and 310 to 320.
        innerArcPaint.setColor(arcColors[1]);
        canvas.drawArc(this.arcBounds, 260, 30, false, innerArcPaint);
        innerArcPaint.setColor(arcColors[2]);
        canvas.drawArc(this.arcBounds, 290, 30, false, innerArcPaint);



        // Both texts take the same colour, which setData chose from the bottom label.
        centerTextPaint.setColor(ContextCompat.getColor(getContext(),colorRes));
        bottomTextPaint.setColor(ContextCompat.getColor(getContext(),colorRes));
        // Measured on every frame because the strings can change. An empty string gives zero-sized
        // bounds, so its drawText lands exactly on the centre.
        this.centerTextPaint.getTextBounds(this.centerText, 0, this.centerText.length(), centerTextBounds);
        this.bottomTextPaint.getTextBounds(this.bottomText, 0, this.bottomText.length(), bottomTextBounds);

        // x moves left by half the text width to centre it horizontally. The baseline moves down
        // by half the text height, so the glyphs sit roughly on the vertical centre. Example: a
        // 300 by 300 view with no padding has its centre at (150, 155).
        canvas.drawText(centerText, arcBounds.centerX() - centerTextBounds.width() / 2, arcBounds.centerY() + centerTextBounds.height() / 2, centerTextPaint);
        // The baseline sits 10 px above the rect bottom, inside the gap at the bottom of the ring.
        canvas.drawText(bottomText, arcBounds.centerX() - bottomTextBounds.width() / 2, arcBounds.bottom - 10, bottomTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chartWidth = w - this.getPaddingLeft() - this.getPaddingRight();
        chartHeight = h - this.getPaddingTop() - this.getPaddingBottom();
        // Must follow the two assignments above, because updateArcBounds reads chartWidth and
        // chartHeight.
        this.updateArcBounds();
    }


    /**
     * The left, top and right edges are inset by 10 px, the stroke width, and the bottom is
     * chartHeight. Example: chartWidth 300 and chartHeight 300 give (10, 10, 290, 300).
     */
    private void updateArcBounds() {
        arcBounds.left = 10;
        arcBounds.top = 10;
        arcBounds.right = chartWidth - 10;
        arcBounds.bottom = chartHeight;
    }

    /**
     * bottomValue must be non-null, because equals is called on it.
     */
    public void setData(String centerValue,String bottomValue ){
        centerText = centerValue;
        bottomText = bottomValue;

        // The colour turns yellow for the low or high strings. Any other label sets it back to
        // green.
        if(bottomValue.equals(getResources().getString(R.string.low_litter))){
            colorRes = R.color.yellow_3;
        }else if(bottomValue.equals(getResources().getString(R.string.high_litter))){
            colorRes = R.color.yellow_2;
        }else{
            colorRes = R.color.green;
        }
        invalidate();
    }
}
