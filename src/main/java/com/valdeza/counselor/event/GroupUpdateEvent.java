/*
 * Carries one Group object in the imGroupObj field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.Group;

public class GroupUpdateEvent extends BaseEvent {
    public Group imGroupObj;
}
