/*
 * Works out pixel sizes for cards, news images and banners from the screen width and dimension
 * resources, both read through the application instance. Integer division truncates at every step.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;

/**
 * 屏幕宽高工具类
 */

public class ScreenSizes {

    /**
     * @return 卡片高度
     */
    public static int getCardHeight(){
        // Card height is two thirds of card width; a width of 500 gives 333.
        return getCardWidth()*2/3;
    }

    /**
     * @return 卡片宽度
     */
    public static int getCardWidth(){
        // Four divider_10 margins are taken off the screen width and the rest is split into two
        // columns; 1080 px with 30 px dividers gives (1080-120)/2 = 480.
        int allWidth = DeviceUtils.getScreenWidth(ISATApplication.getInstance())-4 * ISATApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.divider_10);
        return allWidth/2;
    }

    /**
     * @return 文章封面宽度
     */
    public static int getNewsImageWidth(){
        int allWidth = DeviceUtils.getScreenWidth(ISATApplication.getInstance())-2 * ISATApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.news_common_padding);
        return allWidth*2/3;
    }

    /**
     * @return banner广告页的高度
     */
    public static int getBannerHeight(){
        return DeviceUtils.getScreenWidth(ISATApplication.getInstance())*8/15;
    }

    /**
     * @return 新闻列表-GridMode宽度
     */
    public static int getNewsGridImageWidth(){
        //屏幕宽度-#columns*2padding-screenpadding
        int allWidth = (DeviceUtils.getScreenWidth(ISATApplication.getInstance())-(ISATApplication.getInstance().getResources().
                getDimensionPixelSize(R.dimen.news_common_padding)*2+ISATApplication.getInstance().getResources().
                getDimensionPixelSize(R.dimen.news_image_padding)*2))/3;
        return allWidth*2/3;
    }

    /**
     * @return (屏幕宽度 - paddingDp) 按 357/1125 缩放后的宽度
     */
    public static int getWidthMinus(int paddingDp){
        int totalWidth = 1125;
        int imageWidth = 357;
        // paddingDp is converted to pixels before it is subtracted, and the remainder is scaled by
        // 357/1125; 1125 px with 0 dp gives 357. Multiplying before dividing keeps precision.
        int allWidth = DeviceUtils.getScreenWidth(ISATApplication.getInstance())-DensityUtil.dp2px(ISATApplication.getInstance(),paddingDp);
        return allWidth*imageWidth/totalWidth;
    }
}
