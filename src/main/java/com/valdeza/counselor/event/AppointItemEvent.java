/*
 * Event carrying appointment setting items plus int status and ischange values.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.appointment.AppointItem;

import java.util.List;

public class AppointItemEvent extends BaseEvent {
    public List<AppointItem> setList;
    public int status;
    public int ischange;
}
