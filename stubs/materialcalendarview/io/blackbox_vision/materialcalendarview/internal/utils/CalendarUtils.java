/* Stand-in for MaterialCalendarView (blackbox_vision, not served by any registry): the days of a shown month. */
package io.blackbox_vision.materialcalendarview.internal.utils;

import io.blackbox_vision.materialcalendarview.internal.data.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarUtils {

    /** The days 1..n of the month that lies monthOffset months after the one of calendar. */
    public static List<Day> obtainDays(Calendar calendar, int monthOffset) {
        Calendar month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, monthOffset);
        List<Day> days = new ArrayList<>();
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(new Day(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day));
        }
        return days;
    }
}
