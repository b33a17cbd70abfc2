/*
 * Adds no data to BaseEvent, only one code constant and a constructor that forwards an int.
 */
package com.valdeza.counselor.event;

public class PlanOpEvent extends BaseEvent {
    public static final int REFRESH = 1;
    public PlanOpEvent(){}

    public PlanOpEvent(int total) {
        super(total);
    }
}
