/*
 * Draws a horizontally scrollable line chart of blood pressure records, placing each record on one
 * of six level bands rather than at its numeric value. A 40dp left column holds the level labels
 * and a 70dp bottom band holds rotated time labels; each record gets a 30dp column. onSizeChanged
 * derives the plot geometry and setList resets the data and scroll. onDraw labels the levels
 * (which also fills levelY), clamps the scroll, then draws the time labels and the curve. Dragging
 * moves scrollOffset directly, and lifting the finger starts a background Fling that keeps
 * scrolling with decaying speed.
 */
package com.valdeza.counselor.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class BloodPressureLineChart extends View {
    private int chartWidth;
    private int chartHeight;
    private int yAxisWidth;//左侧 40dp
    private int bottomMargin;//底部 时间 70dp
    private int pointSpacing;//每一个数据宽度 30dp
    private float lastTouchX;
    private float scrollOffset;//偏移量
    private float scrollDelta = 0;
    private float axisBaseY;//基准Y坐标=chartHeight-bottomMargin;

    private Rect leftRect;//左侧矩形背景
    private Rect plotRect;//下侧矩形
    private int plotTop;//plotRect的顶部
    private float plotHeight;//以左侧矩形为依据的高；

    public static final String[] levelLabels = {"偏低", "正常", "偏高", "轻度", "中度", "重度"};
    /**
     * Y of each level's upper boundary. drawLevelLabels fills it on every draw and drawCurve reads
     * it; being static, it is shared by all instances.
     */
    public static float[] levelY = new float[6];

    private int contentWidth;
    /**
     * maxScroll is the view width minus the label column; contentWidth is the label column plus
     * one spacing per record.
     */
    private int maxScroll;

    Paint textPaint, bgPaint, linePaint, dotPaint;
    Path linePath;
    List<BloodPressure> records;

    public BloodPressureLineChart(Context context) {
        super(context);
        init();
    }

    public BloodPressureLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BloodPressureLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        yAxisWidth = DensityUtil.dp2px(getContext(), 40);
        bottomMargin = DensityUtil.dp2px(getContext(), 70);

        pointSpacing = DensityUtil.dp2px(getContext(), 30f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_12));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.shallow_black));
        bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        linePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        linePath = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.common_bg));

        canvas.drawRect(leftRect, bgPaint);
        canvas.drawRect(plotRect, bgPaint);

        drawLevelLabels(canvas);

        if (records == null) return;

        // The path is rebuilt each frame because every point moves with scrollOffset.
        linePath.reset();
        linePath.incReserve(records.size());

        clampScroll();

        drawTimeLabels(canvas);
        drawCurve(canvas);

        //裁切掉曲线超出屏幕左侧部分
        canvas.drawRect(leftRect, bgPaint);
        drawLevelLabels(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        chartWidth = w - getPaddingLeft() - getPaddingRight();
        chartHeight = h - getPaddingTop() - getPaddingBottom();
        maxScroll = chartWidth - yAxisWidth;

        // updateLayout must run before plotRect is built, since plotRect starts at plotTop.
        updateLayout();
        leftRect = new Rect(0, 0, yAxisWidth, chartHeight);
        plotRect = new Rect(0, plotTop, chartWidth, chartHeight);
        super.onSizeChanged(w, h, oldw, oldh);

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
            // Each pass scales velocity by 0.9 and truncates it to a whole number, ending once its
            // size is below 5. Example: a last move of 20px gives steps 18, 16, 14, 12, 10, 9, 8,
            // 7, 6, 5, 4, then stops; a start of 0 posts one zero step and ends.
            while (running) {
                long t0 = System.currentTimeMillis();
                velocity = (int) (velocity * 0.9f);// 即减速
                // This runs on a background thread, so each step is posted to the UI thread, which
                // alone writes scrollOffset.
                final float step = velocity;
                BloodPressureLineChart.this.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollOffset += step;
                        clampScroll();
                        invalidate();
                    }
                });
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
                scrollDelta = 0;
                lastTouchX = event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                // Dragging left gives a positive delta, raising scrollOffset and moving the points
                // left. The offset is clamped only when next drawn.
                scrollDelta = lastTouchX - currentX;
                scrollOffset += scrollDelta;
                lastTouchX = currentX;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // The last move delta becomes the fling speed; a tap with no move has none.
                new Thread(new Fling(scrollDelta)).start();
                break;

            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    private void updateLayout() {
        // The base line, the plot height and the top of the time band all equal the height above
        // the 70dp time band.
        axisBaseY = chartHeight - bottomMargin;
        plotHeight = chartHeight - bottomMargin;
        plotTop = chartHeight - bottomMargin;
    }

    public void setList(List<BloodPressure> records) {
        this.records = records;
        int size = records == null ? 0 : records.size();
        // Example: 10 records give a content width of 40dp + 300dp.
        contentWidth = yAxisWidth + pointSpacing * size;

        lastTouchX = 0;
        scrollOffset = 0;
        scrollDelta = 0;
        invalidate();
    }

    private void drawTimeLabels(Canvas canvas) {
        for (int i = 0; i < records.size(); i++) {
            float baseX = pointSpacing * i - scrollOffset;
            BloodPressure d = records.get(i);
            String timeStr = d.getShortTime();

            float textWidth = textPaint.measureText("0");
            // The anchor is one spacing right of the record's column start, shifted left by the
            // width of one digit, near the x of its curve point.
            float x = baseX + yAxisWidth - textWidth + pointSpacing;
            // The anchor sits below the axis by the label's own width plus 5px. After the -80
            // degree rotation the text rises back toward the axis.
            float y = axisBaseY + textPaint.measureText(timeStr) + 5;

            canvas.rotate(-80, x, y);
            canvas.drawText(timeStr, x, y, textPaint);
            canvas.rotate(80, x, y);

        }
    }

    private void drawCurve(Canvas canvas) {
        boolean onlyOne = records.size() == 1;

        for (int i = 0; i < records.size(); i++) {
            float baseX = pointSpacing * i - scrollOffset;
            // The returned level indexes levelY, so it must lie from 0 to 5.
            int level = HealthUtils.bloodPressureLevel(records.get(i).preHigh, 0);

            if (i == 0) {
                linePath.moveTo(baseX + yAxisWidth + pointSpacing, levelY[level]);
                // A path with only a moveTo draws nothing, so a lone record shows as a 6px dot.
                if (onlyOne)
                    canvas.drawCircle(baseX + yAxisWidth + pointSpacing, levelY[level], 6, dotPaint);
            } else
                linePath.lineTo(baseX + yAxisWidth + pointSpacing, levelY[level]);
        }
        canvas.drawPath(linePath, linePaint);
    }

    private void drawLevelLabels(Canvas canvas) {
        // Example: a 400px view with a 140px time band leaves a 260px plot, so each band is about
        // 43.3px. levelY then runs from about 216.7 for the first label to 0 for the last.
        float divHeight = plotHeight / 6;

        for (int i = 1; i <= 6; i++) {
            String label = levelLabels[i - 1];

            Rect bounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            Paint.FontMetricsInt d = textPaint.getFontMetricsInt();
            // offCenterY shifts the baseline so the glyph bounds sit centered in the font's line
            // box.
            int offCenterY = (bounds.bottom + bounds.top - d.bottom - d.top) / 2;
            float textY;
            // The top label's boundary is y 0, so it is pushed down by its full height to stay
            // inside the view. The others are centered on their boundary by half the height.
            if (i == 6)
                textY = axisBaseY - i * divHeight + offCenterY + bounds.height();
            else
                textY = axisBaseY - i * divHeight + offCenterY + bounds.height() / 2;
            canvas.drawText(label, yAxisWidth - bounds.width() - 5, textY, textPaint);
            levelY[i - 1] = axisBaseY - i * divHeight;
        }
    }


    private void clampScroll() {
        LogUtil.e(scrollOffset + "--" + contentWidth + "---" + maxScroll);
        // At this limit the last point sits yAxisWidth in from the right edge. Example: an 80px
        // column, 60px spacing, 10 records and a 720px view give content 680, maxScroll 640 and a
        // limit of 40. The lower bound is checked last, so when short content makes the limit
        // negative the offset ends at 0.
        if (scrollOffset > contentWidth - maxScroll) {
            scrollOffset = contentWidth - maxScroll;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }
}
