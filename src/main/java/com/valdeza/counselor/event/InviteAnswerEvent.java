/*
 * Carries one InviteAnswerInfo object; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.work.InviteAnswerInfo;

public class InviteAnswerEvent extends BaseEvent{

    public InviteAnswerEvent() {
    }

    public InviteAnswerEvent(int resultCode) {
        super(resultCode);
    }

    public InviteAnswerInfo data;
}
