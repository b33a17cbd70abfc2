/*
 * Represents one calendar list row, tagged with an ITEM_ type constant and carrying an optional
 * date string, display text and a payload object. It also defines the order used when rows are
 * sorted.
 */
package com.valdeza.counselor.model.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdeza.counselor.util.DateUtils;

// 排序规则：1.计划子项在前、计划在后  2.用药在前  3.按时间倒序
public class CalendarItem implements Comparable<CalendarItem>{
    public static final int ITEM_BLANK = 1;
    public static final int ITEM_MANAGER = 2;
    public static final int ITEM_MEDICAL_TIP = 3;
    public static final int ITEM_MEDICAL_LOG = 4;
    public static final int ITEM_DIARY = 5;
    public static final int ITEM_EMPTY = 6;
    public static final int ITEM_BLOOD_PRESSURE = 7;
    public static final int ITEM_BLOOD_SUGAR = 8;
    public static final int ITEM_WEIGHT = 9;
    public static final int ITEM_MOTION = 10;
    public static final int ITEM_SPORT = 11;
    public static final int ITEM_FOOD = 12;
    public static final int ITEM_RECORD = 13;
    public static final int ITEM_PLAN_ITEM = 14;
    public static final int ITEM_PLAN = 15;

    /**
     * One of the ITEM_ constants; compareTo only tests for ITEM_PLAN and ITEM_PLAN_ITEM.
     */
    public int type;
    public String date;
    public String text;
    /**
     * Payload object; a MedicineInfo here moves the row ahead of rows without one.
     */
    public Object item;

    public CalendarItem(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull CalendarItem calendarItem) {
        // The checks run in order and the first decisive one wins: plans sink to the end, then
        // plan items rise to the front, then medicine rows come before other rows, then the date
        // decides.
        if(type == CalendarItem.ITEM_PLAN && calendarItem.type != CalendarItem.ITEM_PLAN)
            return 1;
        if(type != CalendarItem.ITEM_PLAN && calendarItem.type == CalendarItem.ITEM_PLAN)
            return -1;
        if(type == CalendarItem.ITEM_PLAN_ITEM && calendarItem.type != CalendarItem.ITEM_PLAN_ITEM)
            return -1;
        if(type != CalendarItem.ITEM_PLAN_ITEM && calendarItem.type == CalendarItem.ITEM_PLAN_ITEM)
            return 1;
        if(item instanceof MedicineInfo && !(calendarItem.item instanceof MedicineInfo))
            return -1;
        if(!(item instanceof MedicineInfo) && calendarItem.item instanceof MedicineInfo)
            return 1;
        // The arguments are swapped so the row with the later parsed time sorts first. When either
        // date is empty, the rows compare equal.
        if(!TextUtils.isEmpty(date) && !TextUtils.isEmpty(calendarItem.date))
            return DateUtils.parseDateTimeCalendar(calendarItem.date).compareTo(DateUtils.parseDateTimeCalendar(date));
        return 0;
    }
}
