/*
 * An event that carries the list of patients offered for assignment, with an optional event type
 * passed to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.LineUser;

import java.util.List;

/**
 * Carries the patients offered for assignment (doctorAssign.mo).
 */
public class DistributionEvent extends BaseEvent {

    /**
     * Filled in by the sender after the event is built; null until then.
     */
    public List<LineUser> assignList;

    public DistributionEvent() {
    }

    public DistributionEvent(int eventType) {
        super(eventType);
    }
}
