/*
 * Carries a single long drawId and nothing else beyond BaseEvent.
 */
package com.valdeza.counselor.event;

public class DrawEvent extends BaseEvent {
    public long drawId;
}
