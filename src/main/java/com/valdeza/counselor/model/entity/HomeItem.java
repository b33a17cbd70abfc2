/*
 * Tags a home section with one of the TYPE_ constants, whose values also set the sort order.
 */
package com.valdeza.counselor.model.entity;

public class HomeItem implements Comparable<HomeItem>{
    public static final int TYPE_SPECIAL_DEPT = 1;
    public static final int TYPE_SIGN = 2;
    public static final int TYPE_SERVICE = 3;
    public static final int TYPE_DOC_RECOMMEND = 4;
    public static final int TYPE_HOME_MENU = 5;
    public static final int TYPE_ORG = 6;
    public static final int TYPE_RECOMMEND = 7;
    public static final int TYPE_PLAN = 8;
    public static final int TYPE_HEALTH_NEWS = 9;

    public HomeItem(int type) {
        this.type = type;
    }

    public int type;

    /**
     * Sorts ascending by type, so TYPE_SPECIAL_DEPT (1) comes before TYPE_HEALTH_NEWS (9) and
     * equal types compare as 0.
     */
    @Override
    public int compareTo(HomeItem homeItem) {
        if(homeItem.type > type)
            return -1;
        else if(homeItem.type < type)
            return 1;
        else
            return 0;
    }
}
