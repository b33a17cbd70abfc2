/*
 * Carries a single PatientReport with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.PatientReport;

public class PatientReportEvent extends BaseEvent {

    public PatientReport data;
}
