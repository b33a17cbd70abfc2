/*
 * Carries a single int delPosition and nothing else beyond BaseEvent.
 */
package com.valdeza.counselor.event;

public class FamilyDelEvent extends BaseEvent {
    public int delPosition;
}
