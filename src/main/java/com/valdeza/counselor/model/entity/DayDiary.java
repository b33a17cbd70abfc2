/*
 * Groups the health diaries of one day with its day and week strings.
 */
package com.valdeza.counselor.model.entity;

import java.util.List;

public class DayDiary {

    public String day;
    public String week;
    public List<HealthDiary> list;

    /**
     * Takes the first four characters of day and appends 年. day must be non-null and at least four
     * characters long.
     */
    public String getYear() {
        return day.substring(0,4)+"年";
    }
}
