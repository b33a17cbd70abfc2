/*
 * Carries a groupId held as a String, unlike the long groupId in Group1Event.
 */
package com.valdeza.counselor.event;

public class GroupDeleteEvent extends BaseEvent {

    public GroupDeleteEvent() {
    }

    public GroupDeleteEvent(int resultCode) {
        super(resultCode);
    }
    public String groupId;
}
