/* Stand-in for MaterialCalendarView (blackbox_vision, not served by any registry): one day of a month. */
package io.blackbox_vision.materialcalendarview.internal.data;

public class Day {
    private final int year;
    private final int month;
    private final int day;

    /** month counts from 0, as java.util.Calendar.MONTH does. */
    public Day(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
