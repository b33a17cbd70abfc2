package com.valdeza.counselor.ui.widget.badgeview;

import android.view.View;

/**
 * 徽章控件
 */
public interface BadgeView {
    /**
     * 设置偏移量
     * @param offsetX   横向偏移量
     * @param offsetY   纵向偏移量
     * @param isDpValue 数值是否为dp
     * @return BadgeView
     */
    BadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /**
     * 设置大小
     * @param size      大小
     * @param isDpValue 数值是否为dp
     * @return BadgeView
     */
    BadgeView setBadgeTextSize(float size, boolean isDpValue);

    /**
     * 设置显示数字
     * @param number 数字
     * @return BadgeView
     */
    BadgeView setNumber(int number);

    /**
     * 设置显示文本
     * @param text 文本
     * @return BadgeView
     */
    BadgeView setBadgeText(String text);

    /**
     * 设置是否支持拖拽
     * @param draggable 是否可拖拽
     */
    void setDraggable(boolean draggable);
    /**
     * 设置内边距
     * @param padding   内边距值
     * @param isDpValue 数值是否为dp
     * @return BadgeView
     */
    BadgeView setBadgePadding(float padding, boolean isDpValue);

    /**
     * 设置背景颜色
     * @param backgroundColor 背景颜色
     * @return BadgeView
     */
    BadgeView setBadgeBackgroundColor(int backgroundColor);

    /**
     * 设置是否显示阴影
     * @param isShowShadow 是否显示阴影
     * @return BadgeView
     */
    BadgeView setShowShadow(boolean isShowShadow);

    /**
     * 把徽章挂到目标View上
     * @param targetView 目标View
     * @return BadgeView
     */
    BadgeView bindTarget(View targetView);

    /**
     * 设置徽章在目标View上的位置
     * @param gravity Gravity.START/END 与 TOP/BOTTOM 的组合
     * @return BadgeView
     */
    BadgeView setBadgeGravity(int gravity);

    /**
     * 隐藏徽章
     * @param animate 是否以爆炸效果消失
     */
    void hide(boolean animate);

    /**
     * 拖拽状态变化的监听
     */
    interface DragStateListener {
        /**
         * 拖拽状态变化时调用
         * @param dragState  拖拽状态
         * @param badgeView  徽章
         * @param targetView 目标View
         */
        void onDragStateChanged(int dragState, BadgeView badgeView, View targetView);
    }
}
