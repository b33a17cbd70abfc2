/*
 * Event delivering a list of DoctorDetail entries in expertList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;

import java.util.List;

public class DoctorDetailEvent extends BaseEvent {
    public List<DoctorDetail> expertList;
}
