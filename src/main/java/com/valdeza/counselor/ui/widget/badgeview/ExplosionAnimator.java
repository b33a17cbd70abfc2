/*
 * Breaks a bitmap into a grid of coloured circles and plays them scattering and shrinking to
 * nothing over 500 ms for a QBadgeView. The constructor samples the bitmap into particles and then
 * recycles it. On each frame the update listener invalidates the view while it is still referenced
 * and shown, and drawParticles paints every particle at the current animated fraction onto the
 * canvas it is handed. When the animation ends, including after a cancel, onExplosionEnd is called
 * on the view if it still exists.
 */
package com.valdeza.counselor.ui.widget.badgeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 爆炸效果的消失效果
 */
public class ExplosionAnimator extends ValueAnimator {
    /**
     * Held weakly so the running animator does not keep the view alive; once the view is
     * collected, the next frame cancels and the end callback skips onExplosionEnd.
     */
    private WeakReference<QBadgeView> badgeViewRef;
    private Particle[][] particles;

    public ExplosionAnimator(Bitmap b, PointF center, QBadgeView badgeView) {
        badgeViewRef = new WeakReference<>(badgeView);
        setFloatValues(0f, 1f);
        setDuration(500);
        particles = createParticles(b, center);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                QBadgeView badgeView = badgeViewRef.get();
                if (badgeView != null && badgeView.isShown()) {
                    badgeView.invalidate();
                } else {
                    // Cancelling also dispatches onAnimationEnd, so onExplosionEnd still runs for
                    // a view that is only hidden.
                    cancel();
                }
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                QBadgeView badgeView = badgeViewRef.get();
                if (badgeView != null) {
                    badgeView.onExplosionEnd();
                }
            }
        });
    }

    public void drawParticles(Canvas canvas) {
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                // Each call both draws and moves every particle, so how far they scatter grows
                // with the number of frames drawn rather than with elapsed time.
                particles[i][j].draw(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }

    /**
     * 根据Bitmap创建粒子，创建后回收Bitmap
     * @param source 取色的Bitmap
     * @param center 中心位置
     * @return 粒子数组
     */
    private Particle[][] createParticles(Bitmap source, PointF center) {
        Particle[][] particle;
        final int w = source.getWidth();
        final int h = source.getHeight();
        // Example: a 60×30 bitmap gives unitSize 5, so the grid has 6 rows and 12 columns of
        // radius-5 circles, each coloured by the pixel at (j·5, i·5).
        final float unitSize = Math.min(w, h) / 6f;

        // 左上角的位置
        final float left = center.x - source.getWidth() / 2f;
        final float top = center.y - source.getHeight() / 2f;

        particle = new Particle[(int) (h / unitSize)][(int) (w / unitSize)];
        for (int i = 0; i < particle.length; i++) {
            for (int j = 0; j < particle[i].length; j++) {
                Particle p = new Particle();
                float x = j * unitSize;
                float y = i * unitSize;
                p.color = source.getPixel((int) x, (int) y);
                p.x = left + x;
                p.y = top + y;
                p.radius = unitSize;
                p.bound = Math.max(w, h);
                particle[i][j] = p;
            }
        }
        source.recycle();
        return particle;
    }

    private class Particle {
        int color;
        float x;
        float y;
        float radius;
        int bound;
        Paint paint;
        Random random;

        public Particle() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            random = new Random();
        }

        public void draw(float progress, Canvas canvas) {
            this.paint.setColor(this.color);
            // nextInt(bound) times 0.1 times a value in [-0.5, 0.5) moves each coordinate by less
            // than bound/20 per frame, under 3 px either way for bound 60. The radius falls
            // linearly: radius 5 at progress 0.4 draws at 3.
            this.x += random.nextInt(bound) * 0.1f * (random.nextFloat() - 0.5f);
            this.y += random.nextInt(bound) * 0.1f * (random.nextFloat() - 0.5f);
            canvas.drawCircle(this.x, this.y, this.radius - progress * this.radius, this.paint);
        }
    }
}
