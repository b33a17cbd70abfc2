/*
 * Wraps either a medicine log (type 1) or a health diary (type 2) with a time value, and sorts
 * records by that time in ascending order.
 */
package com.valdeza.counselor.model.entity;

public class CalendarRecord implements Comparable {
    public int type;
    public long time;
    public MedicineLog medicineLog;
    public HealthDiary dialy;

    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so comparing with any other type throws ClassCastException.
        CalendarRecord another = (CalendarRecord) o;
        return Long.compare(time, another.time);
    }

    public CalendarRecord(){}

    public CalendarRecord(MedicineLog medicineLog, long time){
        type = 1;
        this.medicineLog = medicineLog;
        this.time = time;
    }

    public CalendarRecord(HealthDiary dialy, long time){
        type = 2;
        this.dialy = dialy;
        this.time = time;
    }


}
