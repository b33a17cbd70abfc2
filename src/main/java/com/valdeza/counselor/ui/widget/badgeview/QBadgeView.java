/*
 * Draws a rounded badge inside a transparent overlay view that bindTarget stacks over the target
 * in a shared frame, so the badge never changes the target's size or position. Setters store style
 * and text and invalidate; each onDraw recomputes badgeRect from text, padding, gravity, offsets
 * and any drag point, then paints it. Touches on the badge feed dragPoint, and a release far
 * enough from the resting place calls hide(true), which snapshots the badge into a bitmap for the
 * ExplosionAnimator; a non-animated hide goes straight to onExplosionEnd.
 */
package com.valdeza.counselor.ui.widget.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A badge (a number, a word, or a dot for empty text) drawn over a corner of its target view.
 * bindTarget wraps the target in a frame that holds the target and the badge. A draggable badge
 * dragged away from its place and let go bursts and hides, as hide(true) does.
 */
public class QBadgeView extends View implements BadgeView {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private String text;
    private float padding;
    private float offsetX;
    private float offsetY;
    /**
     * Split into horizontal and vertical parts in measureBadge; the default places the badge in
     * the top right corner.
     */
    private int gravity = Gravity.END | Gravity.TOP;
    private boolean draggable;
    /**
     * Non-null only while a finger holds the badge or while a release is being judged; when set,
     * the badge is centred on it instead of its gravity corner.
     */
    private PointF dragPoint;
    /**
     * Non-null only while the explosion runs; onDraw then paints particles instead of the badge.
     */
    private ExplosionAnimator animator;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        // The default padding of 5 dp also fixes the size of the dot shown for empty text, 10 dp
        // across.
        padding = dp(5);
    }

    /**
     * Converts dp to pixels by the screen density; with density 3, dp(11) is 33 px.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    public BadgeView bindTarget(View targetView) {
        // The target must already have a ViewGroup parent.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent instanceof BadgeContainer) {
            // Already wrapped: children after index 0 are earlier badges, removed from the end so
            // the remaining indexes stay valid, while the target at index 0 stays.
            for (int i = parent.getChildCount() - 1; i > 0; i--) {
                parent.removeViewAt(i);
            }
        } else {
            // The frame takes the target's old index and layout params, so the parent lays it out
            // where the target was.
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
            parent = container;
        }
        // Added after the target, so the badge is drawn over it and is offered touches first.
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public BadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public BadgeView setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(isDpValue ? dp(size) : size);
        invalidate();
        return this;
    }

    @Override
    public BadgeView setNumber(int number) {
        // Zero becomes "0", a visible number, not the dot that empty text gives.
        return setBadgeText(String.valueOf(number));
    }

    @Override
    public BadgeView setBadgeText(String text) {
        // Also undoes hide(), since the view becomes visible again; empty text draws a dot and
        // null draws nothing.
        this.text = text;
        setVisibility(VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public BadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public BadgeView setBadgeBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        invalidate();
        return this;
    }

    @Override
    public BadgeView setShowShadow(boolean isShowShadow) {
        if (isShowShadow) {
            backgroundPaint.setShadowLayer(dp(1), dp(1), dp(1), 0x33000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The burst needs a badge that was drawn: text set, view laid out and badgeRect measured
        // by an earlier onDraw; otherwise the badge just disappears at once.
        if (animate && text != null && getWidth() > 0 && badgeRect.width() > 0) {
            // One extra pixel covers the fractional part of the rect, e.g. a badge 27.4 px wide
            // gets a bitmap 28 px wide.
            Bitmap bitmap = Bitmap.createBitmap((int) badgeRect.width() + 1, (int) badgeRect.height() + 1,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Shifts the canvas so the badge's top left corner lands on the bitmap's origin.
            canvas.translate(-badgeRect.left, -badgeRect.top);
            drawBadge(canvas);
            animator = new ExplosionAnimator(bitmap, new PointF(badgeRect.centerX(), badgeRect.centerY()), this);
            // With text gone the badge is neither drawn nor draggable; while animator is set
            // onDraw shows only particles.
            text = null;
            animator.start();
        } else {
            onExplosionEnd();
        }
    }

    /** Called by the explosion when it is over: the badge is gone. */
    public void onExplosionEnd() {
        // Clears every piece of badge state, so a later setBadgeText starts at the gravity corner
        // with no drag in progress.
        animator = null;
        text = null;
        dragPoint = null;
        setVisibility(GONE);
    }

    private void measureBadge() {
        float height;
        float width;
        // Empty text gives a circle padding*2 across. Otherwise height is one line plus padding
        // and width never falls below height, so short text sits in a circle: font spacing 13,
        // padding 5 and "3" measuring 7 give height 23 and width max(17, 23) = 23.
        if (text.isEmpty()) {
            height = width = padding * 2;
        } else {
            height = textPaint.getFontSpacing() + padding * 2;
            width = Math.max(textPaint.measureText(text) + padding * 2, height);
        }
        // Left-hand gravity measures offsetX from the left edge; every other horizontal gravity,
        // the default included, measures it from the right edge. Vertically only BOTTOM measures
        // offsetY from the bottom.
        float left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START
                || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                ? offsetX : getWidth() - width - offsetX;
        float top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                ? getHeight() - height - offsetY : offsetY;
        // While dragging, the gravity place is ignored and the badge is centred on the finger.
        if (dragPoint != null) {
            left = dragPoint.x - width / 2;
            top = dragPoint.y - height / 2;
        }
        badgeRect.set(left, top, left + width, top + height);
    }

    private void drawBadge(Canvas canvas) {
        // Half the height as corner radius makes the ends semicircles, and a full circle when
        // width equals height.
        float radius = badgeRect.height() / 2;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        if (!text.isEmpty()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative, so this centres the glyphs vertically: ascent -10 and descent 3
            // put the baseline 3.5 px below the centre.
            float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, badgeRect.centerX(), baseline, textPaint);
        }
    }

    /** The badge takes no room of its own: the frame keeps the target's size and the badge draws over it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While exploding, only particles are drawn.
        if (animator != null) {
            animator.drawParticles(canvas);
            return;
        }
        if (text == null) {
            return;
        }
        measureBadge();
        drawBadge(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the target underneath, since the overlay covers all
        // of it.
        if (!draggable || text == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the badge is refused too, so the rest of the target stays
                // touchable.
                if (!badgeRect.contains(event.getX(), event.getY())) {
                    return false;
                }
                // Keeps scrolling parents from taking over the gesture while the badge is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // dragPoint is non-null here because later events of a gesture arrive only after
                // ACTION_DOWN returned true.
                dragPoint.set(event.getX(), event.getY());
                invalidate();
                break;
            // UP and CANCEL both end the drag here. The resting place is found by clearing
            // dragPoint and measuring; if the badge was dragged more than 40 dp from it (80 px at
            // density 2), dragPoint is restored so the burst happens where the finger let go,
            // otherwise the badge snaps back.
            default:
                PointF from = new PointF(badgeRect.centerX(), badgeRect.centerY());
                dragPoint = null;
                measureBadge();
                if (GeometryUtils.distance(from, new PointF(badgeRect.centerX(), badgeRect.centerY())) > dp(40)) {
                    dragPoint = from;
                    measureBadge();
                    hide(true);
                } else {
                    invalidate();
                }
                break;
        }
        return true;
    }

    /** The frame that bindTarget puts around a target: the target first, then its badge. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The frame takes the size of the target (its first child); the badge covers it.
            View target = getChildAt(0);
            target.measure(widthMeasureSpec, heightMeasureSpec);
            // Exact specs make the MATCH_PARENT badge measure to the target's size, which
            // QBadgeView.onMeasure accepts only from exact specs.
            super.onMeasure(MeasureSpec.makeMeasureSpec(target.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(target.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }
}
