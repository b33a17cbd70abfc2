/*
 * Event whose FINISH constant equals 1; both constructors mirror BaseEvent's.
 */
package com.valdeza.counselor.event;

public class DelDiaryEvent extends BaseEvent {
    public static final int FINISH = 1;

    public DelDiaryEvent() {
    }

    public DelDiaryEvent(int eventType) {
        super(eventType);
    }
}
