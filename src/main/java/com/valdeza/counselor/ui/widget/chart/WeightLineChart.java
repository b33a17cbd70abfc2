/*
 * Draws a horizontally scrollable line chart of weight values over a fixed Y axis labelled 20 to
 * 200, with one point per map entry, pointSpacing apart, in the map's iteration order. initPaints
 * fixes the margins and spacing, onSizeChanged derives the heights and the white strips, and
 * setList stores the data and resets scrolling. Dragging changes scrollOffset on the UI thread.
 * Lifting the finger hands the last drag step to a FlingRunnable on its own thread, which keeps
 * adding a shrinking step to the same scrollOffset until it slows or is stopped. Each draw clamps
 * scrollOffset to the content's ends.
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
import com.valdeza.counselor.util.DensityUtil;

import java.util.Map;
import java.util.Set;

import org.xutils.common.util.LogUtil;

public class WeightLineChart extends View {

    /**
     * Label i, counted from 1, is drawn i scale gaps above the baseline, so each gap stands for 20
     * units.
     */
    public static final String[] LABELS = {"20","40","60","80","100","120","140","160","180","200"};

    private int contentWidth;
    private int contentHeight;
    private int leftMargin;
    private int rightMargin;
    private int pointSpacing;//两点之间的距离
    private int contentLength;//数据的总长度
    private int maxScroll;//可绘制区域的宽度
    private int baseY;//Y轴基准值
    int labelOffset;//Y轴标签和实际值的偏移量
    private float scaleHeight;//Y轴刻度高的基准值
    private float baseline;//画Y轴减high的基线

    Paint labelPaint,backgroundPaint,linePaint,pointPaint;
    Path linePath;
    private Rect topRect,bottomRect;

    /**
     * Pixels the data has scrolled left; written by touch handling and by the fling thread, read
     * in onDraw.
     */
    private volatile float scrollOffset;
    private FlingRunnable flingRunnable;

    Map<String,Float> dataMap;

    private float lastTouchX;
    private float velocity=0;//滑动的速度

    public WeightLineChart(Context context) {
        super(context);
        initPaints();
    }

    public WeightLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WeightLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 计算属性值
     */
    private void computeLayout(){
        // The space below the plot takes rightMargin as its height; baseline and scaleHeight are
        // equal, so ten gaps span from the baseline to the top.
        baseline = contentHeight - rightMargin;
        scaleHeight = baseline;
        baseY = contentHeight - rightMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.common_bg));
        // White strips behind the Y labels (the left margin column) and below the baseline for the
        // X labels.
        canvas.drawRect(topRect,backgroundPaint);
        canvas.drawRect(bottomRect,backgroundPaint);
        drawYLabels(canvas);

        // Without data only the axis labels are drawn.
        if(dataMap == null) return;
        linePath.reset();
        linePath.incReserve(dataMap.size());

        // Clamped before drawing so a drag past either end cannot show empty space.
        clampScroll();//处理滑动值问题
        drawXLabels(canvas);
        drawDataLine(canvas);

        // The left strip and Y labels are painted again over the scrolled labels and line, hiding
        // what has moved under the axis.
        canvas.drawRect(topRect,backgroundPaint);
        drawYLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();
        maxScroll = contentWidth - leftMargin;
        computeLayout();

        topRect = new Rect(0,0,leftMargin,contentHeight);
        bottomRect = new Rect(0,baseY,contentWidth,contentHeight);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //记录当前点x的值
                lastTouchX = event.getRawX();
                velocity = 0;
                // Touching stops a running fling so the finger takes over.
                if(flingRunnable != null) flingRunnable.running = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                // Moving the finger left gives a positive step and scrolls toward later points;
                // the last step is also the fling's starting speed.
                velocity = lastTouchX - rawX;
                scrollOffset += velocity;
                lastTouchX = rawX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Each ACTION_UP starts a new thread; any earlier fling is stopped first.
                if(flingRunnable != null) flingRunnable.running = false;
                flingRunnable = new FlingRunnable(velocity);
                new Thread(flingRunnable).start();
                break;
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    public void setList(Map<String,Float> list){
        dataMap = list;
        int size = 0;
        if(list != null){
            size =  list.size();
        }

        // Total content width. Example: leftMargin 120px and spacing 90px with 20 entries give
        // 1920px; in a view 1080px wide maxScroll is 960, so the offset is capped at 960.
        contentLength = leftMargin + pointSpacing * size;

        lastTouchX = 0;
        // Stops any fling and resets scrolling so new data shows from its first point.
        if(flingRunnable != null) flingRunnable.running = false;
        scrollOffset = 0;
        velocity = 0;

        invalidate();
    }

    /**
     * 绘制X轴标签
     * @param canvas 画布
     */
    private void drawXLabels(Canvas canvas){
        int index = 0;

        for(String key : dataMap.keySet()){
            // The i-th key sits at leftMargin + (i+1)·pointSpacing - scrollOffset, the same X as
            // its point in drawDataLine.
            float x =  pointSpacing * index - scrollOffset;
            // The first five characters of each key are dropped; a key shorter than five
            // characters throws.
            key = key.substring(5,key.length());
            float startX = leftMargin + x -  labelPaint.measureText("0") / 2 + pointSpacing;
            // Starting below the baseline by the text's width plus 5px means the text, turned 80
            // degrees counter-clockwise about its start, rises to just below the baseline.
            float startY = baseline + labelPaint.measureText(key) + 5 ;

            canvas.rotate(-80,startX,startY);
            canvas.drawText(key,startX,startY,labelPaint);
            //返回
            canvas.rotate(80,startX,startY);
            index++;
        }
    }

    /**
     * 绘制数据线
     * @param canvas 画布
     */
    private void drawDataLine(Canvas canvas){
        int index = 0;

        Set<String> set = dataMap.keySet();
        boolean oneData = false;
        if(set.size() == 1){
            oneData = true;
        }
        for(String key : set){
            float x =  pointSpacing * index - scrollOffset;
            // Uses the Y labels' scale, value / 20 gaps, so 100 lands five gaps up, level with
            // label 100; labelOffset is added to both.
            float y = dataMap.get(key) / 20 * (scaleHeight / 10);

            if(index == 0){
                linePath.moveTo(leftMargin + x + pointSpacing, baseline - y + labelOffset);
                // A path with only a moveTo draws nothing, so a single entry is shown as a 6px
                // dot.
                if(oneData) {
                    canvas.drawCircle(leftMargin + x + pointSpacing, baseline - y + labelOffset, 6, pointPaint);
                }
            }else{
                linePath.lineTo(leftMargin + x + pointSpacing, baseline - y + labelOffset);
            }

            index++;
        }

        canvas.drawPath(linePath,linePaint);
    }

    /**
     * 画Y轴上的刻度值
     * @param canvas 画布
     */
    private void drawYLabels(Canvas canvas){
        float scaleGap = scaleHeight / 10f;//每一个小刻度的高度

        // Example: with scaleHeight 280, scaleGap is 28 and label 100 (i = 5) sits 140px above the
        // baseline.
        for(int i = 1, labelSize = LABELS.length; i <= labelSize; i++){
            String label = LABELS[i - 1];
            Rect bounds = new Rect();
            labelPaint.getTextBounds(label,0,label.length(),bounds);
            float baseY = baseline - i * scaleGap + bounds.height() / 2 + labelOffset;//值占用的高度的一半+高度基准值
            canvas.drawText(label,leftMargin - bounds.width() - 5,baseY,labelPaint);
        }
    }

    public void initPaints(){
        labelOffset = DensityUtil.dp2px(getContext(),6);
        leftMargin = DensityUtil.dp2px(getContext(),40);
        rightMargin = DensityUtil.dp2px(getContext(),40);
        pointSpacing = DensityUtil.dp2px(getContext(),30);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_12));
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.shallow_black));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(),1));
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.purple));
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint
                = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(ContextCompat.getColor(getContext(), R.color.purple));

        linePath = new Path();
    }

    /**
     * 处理滑动值问题
     */
    private void clampScroll(){
        LogUtil.e(scrollOffset + "---" + scaleHeight + "---" + maxScroll);
        // Upper bound first, then lower: when all points fit, contentLength - maxScroll is
        // negative and the second check leaves the offset at 0.
        if(scrollOffset > contentLength - maxScroll) scrollOffset = contentLength - maxScroll;
        if(scrollOffset < 0) scrollOffset = 0;
    }

    private class FlingRunnable implements Runnable{
        float velocity;
        /**
         * Cleared from the UI thread to end the loop after its current step.
         */
        volatile boolean running = true;

        private FlingRunnable(float velocity){
            this.velocity = velocity;
            running = true;
        }

        @Override
        public void run() {
            while(running){
                long start = System.currentTimeMillis();//当前时间
                // The int cast truncates toward zero. From 40 the steps are 36, 32, 28, 25 and so
                // on down to 5 and 4, a total of 257px over 16 frames before the step drops under
                // 5.
                velocity = (int) (velocity * 0.9f);//速度逐渐变慢，而不是匀速的
                scrollOffset += velocity;//改变移动值

                clampScroll();//处理滑动值问题

                // postInvalidate is used because this loop runs off the UI thread.
                postInvalidate();
                //如果速度小于5，自动停止
                if(Math.abs(velocity) < 5) running = false;

                long end = System.currentTimeMillis();//结束时间

                //每次刷新至少间隔20毫秒
                long duration = end - start;

                // Pads each frame to at least 20ms, so the 16-step example lasts at least 320ms.
                if(duration < 20){
                    try {
                        Thread.sleep(20 - duration);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
