/*
 * Adds no data; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

public class RelationAddEvent extends BaseEvent {
    public RelationAddEvent(){}

    public RelationAddEvent(int total) {
        super(total);
    }

}
