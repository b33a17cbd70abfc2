/*
 * Carries a list of DoctorDetail with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;

import java.util.List;

public class RecommendDoctorEvent extends BaseEvent {

    public List<DoctorDetail> dataList;
}
