/*
 * Angle, percentage and color of one pie-chart slice, set directly.
 */
package com.valdeza.counselor.model.entity.user;

public class PieData {
    //当前block的角度
    public float angle;

    //百分比
    public float percentage;

    //当前区域的颜色
    public int color;

    public PieData() {
    }

}
