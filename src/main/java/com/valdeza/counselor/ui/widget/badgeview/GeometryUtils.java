/*
 * Static plane-geometry helpers on PointF values: a pair of points mirrored about a source point,
 * Euclidean distance, the quadrant of one point around another, a quadrant-based angle shift and a
 * radians-to-degrees conversion. They keep no state between calls.
 */
package com.valdeza.counselor.ui.widget.badgeview;

import android.graphics.PointF;

import java.util.List;

/**
 * 几何计算工具
 */
public class GeometryUtils {
    /**
     * 在sourcePoint两侧沿targetAngle方向各取一点加入points
     */
    public static void addSymmetricPoints(PointF sourcePoint, float sliceRadius, Double targetAngle, List<PointF> points) {
        float sliceX = sliceRadius, sliceY = 0, currentSliceY, currentSliceX;
        // targetAngle为null时两点沿x轴方向偏移
        if (targetAngle != null) {
            // targetAngle is used as a slope: atan turns it into an angle so the offset has length
            // sliceRadius along that line; a slope of 1 gives about 0.707·sliceRadius on each
            // axis.
            sliceX = (float) (sliceRadius * Math.cos((float) Math.atan(targetAngle)));
            sliceY = (float) (sliceRadius * Math.sin((float) Math.atan(targetAngle)));
        }
        currentSliceX = sourcePoint.x + sliceX;
        currentSliceY = sourcePoint.y + sliceY;
        PointF pointA = new PointF(currentSliceX, currentSliceY); // 线上的点A

        currentSliceX = sourcePoint.x - sliceX;
        currentSliceY = sourcePoint.y - sliceY;
        PointF pointD = new PointF(currentSliceX, currentSliceY); // 线上的点D

        points.add(pointA);
        points.add(pointD);
    }

    /**
     * 两点间的距离
     */
    public static float distance(PointF pointA, PointF pointB) {
        return (float) Math.sqrt(Math.pow(pointA.x - pointB.x, 2) + Math.pow(pointA.y - pointB.y, 2));
    }

    /**
     * 返回curPoint相对center的象限值(1~4)，无法确定时返回-1
     */
    public static int getQuadrant(PointF center, PointF curPoint) {
        // A point level with the center on either axis returns -1; center (0,0) with point (5,5)
        // gives 2.
        if (center.x > curPoint.x && center.y > curPoint.y) {
            return 4;
        }
        else if (center.x < curPoint.x && center.y > curPoint.y) {
            return 3;
        }
        if (center.x < curPoint.x && center.y < curPoint.y) {
            return 2;
        }
        else if (center.x > curPoint.x && center.y < curPoint.y) {
            return 1;
        } else {
            return -1;

        }
    }

    /**
     * 根据象限调整角度
     */
    public static double adjustAngle(double angle, int quadrant) {
        if (angle < 0) {
            angle = (Math.PI / 2 + angle);
        }
        // Example: angle 0.2 in quadrant 3 returns 0.2 + π.
        return angle + (quadrant - 1) * Math.PI / 2;
    }

    public static double toDegrees(double angdst) {
        return angdst / Math.PI / 2d * 360d;
    }
}
