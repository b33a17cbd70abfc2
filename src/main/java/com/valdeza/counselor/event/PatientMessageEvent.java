/*
 * Carries one PatientMessageItem behind a getter and setter rather than a public field; the int
 * constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.PatientMessageItem;

public class PatientMessageEvent extends BaseEvent {

    private PatientMessageItem imShare;

    public PatientMessageEvent(){}

    public PatientMessageItem getImShare() {
        return imShare;
    }

    public void setImShare(PatientMessageItem imShare) {
        this.imShare = imShare;
    }

    public PatientMessageEvent(int total) {
        super(total);
    }
}
