/*
 * Carries one ReportInfo; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.ReportInfo;

public class ReportEvent extends BaseEvent {

    public ReportEvent(){}

    public ReportEvent(int total) {
        super(total);
    }

    public ReportInfo perReportObj;
}
