/*
 * Appointment operation event that adds no fields beyond those of BaseEvent.
 */
package com.valdeza.counselor.event;

public class AppointOpEvent extends BaseEvent {
}
