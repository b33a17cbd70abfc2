/*
 * Draws a round blood-sugar gauge: a disc coloured from the measurement point and value, a
 * translucent ring track, and a white progress arc that sweeps value out of 25 over a full turn.
 * It also draws the time-period and unit labels and the value centred in a fixed box.
 * onSizeChanged sizes the ring rectangle and the value box and places the ball horizontally, and
 * the draw methods read those results. With setCanMove(true) a ball sits on the ring, and dragging
 * it along the ring sets value from the drag angle; drawProgress turns that value back into the
 * same sweep.
 */
package com.valdeza.counselor.ui.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;

import java.text.DecimalFormat;

import org.xutils.common.util.LogUtil;

public class BloodSugarPieChart extends View {
    int centerX, centerY;
    int contentWidth,contentHeight;
    Paint circlePaint,trackPaint,progressPaint,labelPaint,valueTextPaint,boundsPaint;

    int strokeSize;

    /**
     * Measurement point; HealthUtils uses it for the background colour and, through setType, for
     * typeName.
     */
    long type;//测量点
    float value;//测量值
    String typeName;//需在更改type时更改

    /**
     * Square that holds both the track and progress arcs, inset 1.5 stroke widths on every side so
     * the stroke, half of which lies outside the rectangle, stays inside the view.
     */
    RectF arcRect = new RectF();//两个圆弧
    Bitmap ballBitmap;
    /**
     * Box the value text is vertically centred in, 80dp wide and 60dp tall around the centre.
     */
    Rect boundsRect = new Rect();//显示值的范围
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Top-left corner of the ball bitmap as passed to drawBitmap; it starts at the top of the ring
     * and moves when dragged.
     */
    float ballX,ballY;//球的坐标
    /**
     * Extra pixels added on each side of the ball's box when deciding whether a touch hits it.
     */
    float touchTolerance = 20.0f;//点击时的误差范围
    int ballWidth,ballHeight;

    /**
     * While false the ball is hidden and touches go to the default View handling.
     */
    boolean canMove = false;

    public BloodSugarPieChart(Context context) {
        super(context);
        initPaints();
    }

    public BloodSugarPieChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BloodSugarPieChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 绘制中心圆背景
     * @param canvas 画布
     */
    private void drawCircleBackground(Canvas canvas) {
        // The colour depends on both the measurement point and the value, so it is looked up on
        // every draw.
        int resId = HealthUtils.bloodSugarColor(type, value);//获取颜色id
        circlePaint.setColor(ContextCompat.getColor(getContext(), resId));
        canvas.drawCircle(centerX, centerX, centerX, circlePaint);
    }

    /**
     * 绘制显示值的边界
     * @param canvas 画布
     */
    private void drawBounds(Canvas canvas){
        canvas.drawRect(boundsRect, boundsPaint);
    }

    /**
     * 绘制最外层的环形轨道
     * @param canvas 画布
     */
    private void drawRingTrack(Canvas canvas) {
        // A full 360 degree sweep from the top, so the translucent track shows behind the whole
        // progress arc.
        canvas.drawArc(arcRect, -90, 360, true, trackPaint);
    }

    /**
     * 绘制时间点名称 如：凌晨、早餐前
     * @param canvas 画布
     */
    private void drawTypeLabel(Canvas canvas){
        float textWidth = labelPaint.measureText(typeName);
        // Centred horizontally, three stroke widths below the top of the ring's rectangle.
        canvas.drawText(typeName,centerX - textWidth / 2,
                arcRect.top + 3 *strokeSize,labelPaint);
    }

    /**
     * 绘制单位mmol/l
     * @param canvas 画布
     */
    private void drawUnitLabel(Canvas canvas){
        String unitName = getResources().getString(R.string.blood_sugar_unit);
        float textWidth = labelPaint.measureText(unitName);
        // Baseline sits 1.5 stroke widths above the bottom of the ring's rectangle, mirroring the
        // type label near the top.
        canvas.drawText(unitName,centerX - textWidth / 2, arcRect.bottom - 1.5f * strokeSize,
                labelPaint);
    }

    /**
     * 绘制中心数值
     * @param canvas 画布
     */
    private void drawValueText(Canvas canvas){
        String text = decimalFormat.format(value);
        // Zero is treated as no reading and shown as a dash pair instead of 0.0.
        if(value == 0)
            text = "- -";
        Rect textRect = new Rect();
        Paint.FontMetricsInt fontMetrics = valueTextPaint.getFontMetricsInt();
        // Centres the text vertically in boundsRect: the box's middle minus the middle of the
        // font's top and bottom metrics, which are measured from the baseline with top negative.
        int baseline = (boundsRect.bottom + boundsRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        valueTextPaint.getTextBounds(text, 0, text.length(), textRect);
        canvas.drawText(text,centerX - textRect.width()/2,baseline, valueTextPaint);
    }

    /**
     * 初始化各种画笔
     */
    public void initPaints(){
        // The bitmap must be decoded before onSizeChanged, which reads ballWidth to centre the
        // ball.
        ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sugar_ball);
        ballWidth = ballBitmap.getWidth();
        ballHeight = ballBitmap.getHeight();
        // Centres the ball 15dp from the top; with strokeSize at 10dp that equals arcRect's
        // 1.5-stroke inset, so the ball starts on the ring's top point, angle 0.
        ballY = DensityUtil.dp2px(getContext(),15) - ballHeight / 2;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeSize = DensityUtil.dp2px(getContext(),10);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#80FFFFFF"));
        trackPaint.setStrokeWidth(strokeSize);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(strokeSize);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_12));
        labelPaint.setColor(Color.WHITE);

        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ts_32));
        valueTextPaint.setColor(Color.WHITE);

        boundsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundsPaint.setColor(Color.WHITE);
        boundsPaint.setStyle(Paint.Style.STROKE);
        boundsPaint.setStrokeWidth(2);
    }

    public float getValue(){
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layers go back to front: disc, ring, labels and progress, then the value box, with the
        // ball last so it sits on top.
        drawCircleBackground(canvas);
        drawRingTrack(canvas);
        drawUnitLabel(canvas);
        drawProgress(canvas);
        // The type label is skipped until setType supplies a non-empty name.
        if(!TextUtils.isEmpty(typeName))
            drawTypeLabel(canvas);
        drawValueText(canvas);
        drawBounds(canvas);
        if(canMove)
            canvas.drawBitmap(ballBitmap,ballX,ballY,null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();
        centerX = contentWidth / 2;
        centerY = contentHeight / 2;

        // Integer division: with strokeSize 30px the inset is 45px on each side.
        arcRect.left = 3 *strokeSize / 2;
        arcRect.top = 3 *strokeSize / 2;
        arcRect.right = contentWidth - 3 *strokeSize / 2;
        arcRect.bottom = contentHeight - 3 * strokeSize / 2;

        boundsRect.left = centerX - DensityUtil.dp2px(getContext(),40);
        boundsRect.right = centerX + DensityUtil.dp2px(getContext(),40);
        boundsRect.top = centerY - DensityUtil.dp2px(getContext(),30);
        boundsRect.bottom = centerY + DensityUtil.dp2px(getContext(),30);

        // Only the horizontal position is set here; ballY was fixed in initPaints.
        ballX = centerX - ballWidth / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!canMove){
            return super.onTouchEvent(event);
        }

        // Returning false when ACTION_DOWN misses the ball means the rest of that gesture is not
        // delivered here, so a drag must start on the ball.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            return isTouchOnBall(event.getX(),event.getY());
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            // The finger's angle, clockwise from the top, is projected onto the ring; a move is
            // accepted only while the finger stays within the ball's size plus touchTolerance of
            // that ring point.
            double angle = calcAngle(event.getX(),event.getY(),centerX,centerY);
            LogUtil.e("角度:" + angle);
            float radius = arcRect.width() / 2;
            float point[] = calcPointOnRing(angle,radius);

            if(event.getX() >= point[0] - ballWidth / 2 - touchTolerance
                    && event.getX() <= point[0] + ballWidth / 2 + touchTolerance
                    && event.getY() >= point[1] - ballHeight / 2 - touchTolerance
                    &&event.getY() <= point[1] + ballHeight / 2 + touchTolerance){
                ballX = point[0] - ballWidth / 2;
                ballY = point[1] - ballHeight / 2;
                // Maps the angle onto a 0 to 25 scale: 90 degrees gives 6.25, 180 gives 12.5.
                value = (float)(angle / 360 * 25);
                LogUtil.e("球的位置:" + ballX  + "---" + ballY);
                invalidate();
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 绘制进度
     * @param canvas 画布
     */
    private void drawProgress(Canvas canvas){
        //当最大值默认为25时，计算与value的比例
        float sweepAngle = value / 25 * 360;
        // Sweep is value as a fraction of 25 times 360, starting at the top, so 6.25 sweeps 90
        // degrees clockwise.
        canvas.drawArc(arcRect,-90,sweepAngle,false,progressPaint);
    }

    /**
     * 点击是否在球上
     * @param touchX 触摸点的x
     * @param touchY 触摸点的y
     * @return true:触摸点在球上;false：不在球上
     */
    public boolean isTouchOnBall(float touchX,float touchY){
        // Tests a box around (ballX, ballY), widened on each side by half the ball's size plus
        // touchTolerance.
        if(touchX >= ballX - ballWidth / 2 - touchTolerance
                && touchX  <= ballX + ballWidth / 2 + touchTolerance
                && touchY  >= ballY - ballHeight / 2 - touchTolerance
                &&touchY <= ballY + ballHeight / 2 + touchTolerance){
            return true;
        }
        return false;
    }

    /**
     * 根据滑动点计算出所滑动的点的角度（从正上方顺时针计算）
     *
     * @param px       点x坐标
     * @param py       点y坐标
     * @param centerX  圆心X坐标
     * @param centerY  圆心Y坐标
     * @return 角度
     */
    private double calcAngle(float px, float py, int centerX, int centerY) {
        double angle = 0;
        // Splits into quadrants so atan only sees a non-negative ratio. A point straight above the
        // centre takes the right branch, where the zero divisor gives an infinite ratio and atan
        // returns pi/2, so the angle is 0.
        if (px < centerX) {
            if (py < centerY) {
                //在左上方，angle是在270度到360度之间
                angle = Math.atan((float) (centerY - py)
                        / (float) (centerX - px));
                angle = 270 + 180 * angle / Math.PI;
            } else {
                //在左下方，angle是在180度到270度之间
                angle = Math.atan((float) (py - centerY)
                        / (float) (centerX - px));
                angle = 270 - 180 * angle / Math.PI;
            }
        } else {
            if (py < centerY) {
                //在右上方，angle是在0度到90度之间
                angle = Math.atan((float) (centerY - py)
                        / (float) (px - centerX));
                // Example: a point 100px right of and 100px above the centre gives atan(1) = 45
                // degrees, so 90 - 45 = 45.
                angle = 90 - 180 * angle / Math.PI;
            } else {
                //在右下方，angle是在90度到180度之间
                angle = Math.atan((float) (py - centerY)
                        / (float) (px - centerX));
                angle = 90 + 180 * angle / Math.PI;
            }
        }
        return angle;
    }

    /**
     * 根据角度（从正上方顺时针计算）计算圆环上对应点的坐标
     * @param angle 角度
     * @param radius 半径
     * @return 点的坐标
     */
    private float[] calcPointOnRing(double angle,float radius){
        float[] point = new float[2];

        // Inverts calcAngle quadrant by quadrant, with int casts truncating to whole pixels. Angle
        // 90 gives (centerX + radius, centerY), and angle 0 falls to the last branch and gives
        // (centerX, centerY - radius).
        if(angle >= 270){
            point[0] = centerX - (int)(radius * Math.cos(toRadians(angle - 270)));
            point[1] = centerY - (int)(radius * Math.sin(toRadians(angle - 270)));
        }else if(angle >= 180){
            point[0] = centerX - (int)(radius * Math.cos(toRadians(270 - angle)));
            point[1] = centerY + (int)(radius * Math.sin(toRadians(270 - angle)));
        }else if(angle >= 90){
            point[0] = centerX + (int)(radius * Math.cos(toRadians(angle - 90)));
            point[1] = centerY + (int)(radius * Math.sin(toRadians(angle - 90)));
        }else{
            point[0] = centerX + (int)(radius * Math.cos(toRadians(90 - angle)));
            point[1] = centerY - (int)(radius * Math.sin(toRadians(90 - angle)));
        }
        return point;
    }

    /**
     * 角度转弧度
     * @param degrees 角度
     * @return 弧度
     */
    private double toRadians(double degrees){
        return degrees / 180 * Math.PI;
    }

    /**
     * 设置是否可移动球
     * @param move 是否可移动
     */
    public void setCanMove(boolean move){
        canMove = move;
        // Redraws so the ball appears or disappears at once.
        invalidate();
    }

    /**
     * 设置测量点
     * @param type 测量点
     */
    public void setType(long type){
        this.type = type;
        // typeName is refreshed together with type so the label and the background colour agree.
        typeName = HealthUtils.timePeriodName(type);
        invalidate();
    }

    /**
     * 设置血糖值
     * @param value 血糖值
     */
    public void setValue(float value){
        this.value = value;
        invalidate();
    }
}
