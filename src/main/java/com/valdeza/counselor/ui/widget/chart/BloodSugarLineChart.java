/*
 * Draws a horizontally scrollable line chart of blood sugar readings on a linear 0 to 25 scale,
 * with dashed green and red lines at a low and a high threshold. A 40dp left column holds the axis
 * numbers, a 40dp bottom band holds wrapped time labels, and each reading gets a 40dp column.
 * onSizeChanged derives the geometry and setList resets the data and scroll. onDraw draws axes,
 * thresholds, time labels and the curve, then repaints the left column over any curve scrolled
 * beneath it. Dragging moves scrollOffset directly; lifting starts a Fling thread that changes
 * scrollOffset under the view's monitor.
 */
package com.valdeza.counselor.ui.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.util.DensityUtil;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class BloodSugarLineChart extends View {
    private int chartWidth;
    private int chartHeight;
    private int leftMargin;//左侧 坐标值空间 40dp
    private int bottomMargin;//底部 时间空间 40dp
    private int tickLength;//刻度线长度 4dp
    private int leftInset;//阈值虚线距Y轴的偏移 16dp
    private int rightInset;//最大可能阈值数字宽度 28dp
    private int pointSpacing;//每一个数据宽度 40dp
    private float lastTouchX;
    private float scrollOffset;//偏移量
    private float scrollDelta = 0;
    private float baseY;//基准Y坐标=chartHeight-bottomMargin;

    private Rect leftRect;//左侧矩形背景
    private Rect plotRect;//下侧矩形
    private int plotTop;//plotRect的顶部
    private float plotHeight;//以左侧矩形为依据的高；
    /**
     * Thresholds in the same units as the readings. Only the two-argument constructor can override
     * the high one.
     */
    float lowThreshold=4.4f;
    float highThreshold=7.0f;
    public static final String[] axisLabels = {"0", "5", "10", "15", "20", "25"};
    private int contentWidth;
    private int maxScroll;
    /**
     * The most recently started fling. stopFling halts it, and each ACTION_UP replaces it.
     */
    private Fling fling;

    Paint textPaint, bgPaint, axisPaint, thresholdPaint, linePaint, dotPaint;
    Path linePath = new Path();
    List<BloodSugar> records;

    public BloodSugarLineChart(Context context) {
        super(context);
        init();
    }

    public BloodSugarLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the first attribute of the styleable as highThreshold, keeping 7.0 when it is
        // absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BloodSugarLineChart);
        highThreshold = typedArray.getFloat(0, highThreshold);
        typedArray.recycle();
        init();
    }

    public BloodSugarLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        leftMargin = DensityUtil.dp2px(getContext(), 40);
        bottomMargin = DensityUtil.dp2px(getContext(), 40);
        tickLength = DensityUtil.dp2px(getContext(), 4);
        leftInset = DensityUtil.dp2px(getContext(), 16);
        rightInset = DensityUtil.dp2px(getContext(), 28);
        pointSpacing = DensityUtil.dp2px(getContext(), 40f);

        bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_12));

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_12));
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.shallow_gray));

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));
        axisPaint.setColor(ContextCompat.getColor(getContext(), R.color.shallow_gray));

        thresholdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thresholdPaint.setColor(ContextCompat.getColor(getContext(), R.color.green));
        thresholdPaint.setStyle(Paint.Style.STROKE);
        thresholdPaint.setStrokeWidth(3);
        thresholdPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        linePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // textBounds is reused by both threshold-label measurements in onDraw.
        textBounds = new Rect();
    }

    private void updateLayout() {
        baseY = chartHeight - bottomMargin;
        plotHeight = chartHeight - bottomMargin;
        plotTop = chartHeight - bottomMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.common_bg));
        canvas.drawRect(leftRect, bgPaint);
        canvas.drawRect(plotRect, bgPaint);

        drawAxisLabels(canvas);//0,5,10,15,20,25 与 刻度线

        //坐标轴X,Y
        canvas.drawLine(leftMargin, baseY, chartWidth, baseY, axisPaint);
        canvas.drawLine(leftMargin, 0, leftMargin, baseY, axisPaint);

        // Pixels per unit of blood sugar. Example: a 500px plot gives 20px per unit, putting 4.4
        // at 88px and 7.0 at 140px above baseY.
        float sacle = plotHeight / 25f;
        String tex = String.valueOf(lowThreshold);
        // textPaint is shared, so its color is set before each use; drawAxisLabels resets it to
        // shallow_black.
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.green));
        textPaint.getTextBounds(tex, 0, tex.length(), textBounds);
        Paint.FontMetricsInt df = textPaint.getFontMetricsInt();
        int offy = (textBounds.bottom + textBounds.top - df.bottom - df.top) / 2;
        // Each threshold number is right-aligned against the right inset and raised 10px above its
        // dashed line.
        canvas.drawText(tex, chartWidth - rightInset - textBounds.width(), baseY - lowThreshold * sacle - offy - 10, textPaint);

        String thyroidText = String.valueOf(highThreshold);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        textPaint.getTextBounds(thyroidText, 0, thyroidText.length(), textBounds);
        Paint.FontMetricsInt dff = textPaint.getFontMetricsInt();
        int offtY = (textBounds.bottom + textBounds.top - dff.bottom - dff.top) / 2;
        canvas.drawText(thyroidText, chartWidth - rightInset - textBounds.width(), baseY - highThreshold * sacle - offtY - 10, textPaint);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        thresholdPaint.setColor(ContextCompat.getColor(getContext(), R.color.green));
        // Dashed lines start leftInset right of the Y axis and end at the same x as the
        // right-aligned numbers.
        canvas.drawLine(leftMargin + leftInset, baseY - lowThreshold * sacle, chartWidth - rightInset, baseY - lowThreshold * sacle, thresholdPaint);

        thresholdPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        canvas.drawLine(leftMargin + leftInset, baseY - highThreshold * sacle, chartWidth - rightInset, baseY - highThreshold * sacle, thresholdPaint);

        // Axes, axis numbers and thresholds are drawn even without data.
        if (records == null) return;

        linePath.reset();
        linePath.incReserve(records.size());

        clampScroll();

        drawTimeLabels(canvas);
        drawCurve(canvas);

        // Repainting the column and its labels hides curve and time labels scrolled left of the Y
        // axis.
        canvas.drawRect(leftRect, bgPaint);
        drawAxisLabels(canvas);//0,5,10,15,20,25
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chartWidth = w - getPaddingLeft() - getPaddingRight();
        chartHeight = h - getPaddingTop() - getPaddingBottom();
        // clampScroll uses this width left for points as the right-hand bound.
        maxScroll = chartWidth - leftMargin;

        updateLayout();
        leftRect = new Rect(0, 0, leftMargin, chartHeight);
        plotRect = new Rect(0, plotTop, chartWidth, chartHeight);

    }

    private class Fling implements Runnable {
        float velocity;
        boolean running = true;

        private Fling(float velocity) {
            this.velocity = velocity;
            running = true;
        }


        @Override
        public void run() {
            // Each step runs under the view's monitor and re-checks running first, so once
            // stopFling returns this fling changes scrollOffset no more. Velocity is scaled by 0.9
            // and truncated; below 5 the fling ends after that step. Example: 20 gives 18, 16, 14,
            // 12, 10, 9, 8, 7, 6, 5, 4.
            while (running) {
                long t0 = System.currentTimeMillis();
                synchronized (BloodSugarLineChart.this) {
                    if (!running) break;
                    velocity = (int) (velocity * 0.9f);// 即减速
                    scrollOffset += velocity;
                    clampScroll();
                }
                // postInvalidate is used because this runs off the UI thread.
                BloodSugarLineChart.this.postInvalidate();
                if (Math.abs(velocity) < 5)// 暂停
                    running = false;
                // 低于20ms，则线程休眠。使总时长达到20ms
                long t1 = System.currentTimeMillis();
                long d = t1 - t0;
                if (d < 20) {
                    try {
                        Thread.sleep(20 - d);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any running fling so it cannot fight the drag.
                stopFling();
                scrollDelta = 0;
                lastTouchX = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                scrollDelta = lastTouchX - currentX;
                // Dragging left gives a positive delta and moves the points left. Clamping waits
                // until the next draw.
                scrollOffset += scrollDelta;
                lastTouchX = currentX;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // The fling thread updates scrollOffset under the view's lock; the next touch or
                // data reset stops it.
                fling = new Fling(scrollDelta);
                new Thread(fling).start();
                break;

            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    private synchronized void stopFling() {
        if (fling != null) fling.running = false;
    }

    public void setList(List<BloodSugar> records) {
        // Stopping the fling first keeps it from moving the new list's offset.
        stopFling();
        this.records = records;
        int size = records == null ? 0 : records.size();
        contentWidth = leftMargin + pointSpacing * size;

        lastTouchX = 0;
        scrollOffset = 0;
        scrollDelta = 0;
        invalidate();
    }

    Rect textBounds;


    TextPaint labelPaint;

    //自定义换行 TextPaint


    private void drawTimeLabels(Canvas canvas) {
        for (int i = 0; i < records.size(); i++) {
            float baseX = pointSpacing * i - scrollOffset;
            BloodSugar d = records.get(i);
            String timeTest = d.getTimeTest();
            // The test time with spaces removed is what gets drawn. The short time is only
            // measured to set the wrap width.
            timeTest = timeTest.replace(" ", "");
            String timeStr = d.getShortTime();
            float labelWidth = labelPaint.measureText(timeStr);

            // The label box starts left of the point's tick by the short time's width as measured
            // with textPaint.
            float x = baseX + leftMargin + pointSpacing - textPaint.measureText(timeStr);
            float y = baseY;

            // StaticLayout wraps the text to that width and centers each line, so longer text runs
            // over several lines below baseY.
            StaticLayout myStaticLayout = new StaticLayout(timeTest, labelPaint, Math.round(labelWidth),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
            canvas.save();
            canvas.translate(x, y);
            myStaticLayout.draw(canvas);
            canvas.restore();

            // A tick of tickLength rises from the X axis at each point's x.
            canvas.drawLine(leftMargin + baseX + pointSpacing, baseY - tickLength, leftMargin + baseX + pointSpacing, baseY, axisPaint);
        }
    }

    private void drawCurve(Canvas canvas) {
        boolean onlyOne = records.size() == 1;

        for (int i = 0; i < records.size(); i++) {
            float baseX = pointSpacing * i - scrollOffset;

            // Readings map linearly as baseY minus value times scale, so 25 lands at y 0 and
            // larger values fall above the view.
            float level = records.get(i).bsValue;

            float sacle = plotHeight / 25f;
            if (i == 0) {
                linePath.moveTo(leftMargin + baseX + pointSpacing, baseY - level * sacle);
                // A lone reading is drawn as a 6px dot, since a path with only a moveTo draws
                // nothing.
                if (onlyOne)
                    canvas.drawCircle(leftMargin + baseX + pointSpacing, baseY - level * sacle, 6, dotPaint);
            } else
                linePath.lineTo(leftMargin + baseX + pointSpacing, baseY - level * sacle);
        }
        canvas.drawPath(linePath, linePaint);
    }

    private void drawAxisLabels(Canvas canvas) {
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.shallow_black));
        // Labels step by 5 units, so each division is a fifth of the plot height, matching the
        // 25-unit scale of the curve.
        float divY = plotHeight / 5f;
        for (int i = 0; i <= 5; i++) {
            String label = axisLabels[i];

            Rect bounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            Paint.FontMetricsInt d = textPaint.getFontMetricsInt();
            int offCenterY = (bounds.bottom + bounds.top - d.bottom - d.top) / 2;
            float textY;
            // Label 25 sits at y 0 and is pushed down by its full height to stay in view. Label 0
            // is placed on the X axis using offCenterY alone, and the rest are centered on their
            // ticks.
            if (i == 0)
                textY = baseY - offCenterY;
            else if (i == 5)
                textY = baseY - i * divY + offCenterY + bounds.height();
            else
                textY = baseY - i * divY + offCenterY + bounds.height() / 2;
            // Labels are right-aligned 10px left of the Y axis, and each tick reaches tickLength
            // into the plot.
            canvas.drawText(label, leftMargin - bounds.width() - 10, textY, textPaint);
            float tickStartY = baseY - i * divY;
            canvas.drawLine(leftMargin, tickStartY, leftMargin + tickLength, tickStartY, axisPaint);
        }
    }

    private void clampScroll() {
        LogUtil.e(scrollOffset + "--" + contentWidth + "---" + maxScroll);
        // At this limit the last point sits leftMargin in from the right edge. The lower bound is
        // checked last, so a negative limit from short content leaves the offset at 0. Example: an
        // 80px column, 80px spacing, 6 readings and a 720px view give content 560, maxScroll 640
        // and a limit of -80, so the offset stays 0.
        if (scrollOffset > contentWidth - maxScroll) {
            scrollOffset = contentWidth - maxScroll;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }
}
