/*
 * Carries a list of DoctorDetail entries plus a boolean end flag.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;

import java.util.List;

public class DoctorListEvent extends BaseEvent {
    public boolean end;
    public List<DoctorDetail> expertList;
}
