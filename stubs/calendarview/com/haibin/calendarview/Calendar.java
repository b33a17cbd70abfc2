/* Stand-in for CalendarView by Haibin (com.haibin.calendarview, not served by any registry): one day of the calendar. */
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    boolean currentMonth;
    boolean currentDay;
    String lunar = "";
    String solarTerm = "";

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * 1 to 12.
     */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Whether the day lies in the month the calendar shows.
     */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * Whether the day is today.
     */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /**
     * The Chinese lunar day, or the lunar month's name on its first day.
     */
    public String getLunar() {
        return lunar;
    }

    /**
     * The solar term falling on the day; this stand-in computes none, so it is always empty.
     */
    public String getSolarTerm() {
        return solarTerm;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
