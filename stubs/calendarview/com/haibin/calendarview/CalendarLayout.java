/* Stand-in for CalendarView by Haibin (com.haibin.calendarview, not served by any registry): stacks the CalendarView above the content and can shrink it to one week. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows only the selected day's week, leaving more room to the content.
     */
    public void shrink() {
        // Switches views at once; the library's CalendarLayout animates the collapse.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).showWeek();
            }
        }
    }
}
