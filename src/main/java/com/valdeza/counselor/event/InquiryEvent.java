/*
 * Carries a list of InquiryDoctor entries in dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.InquiryDoctor;

import java.util.List;

public class InquiryEvent extends BaseEvent {
    public List<InquiryDoctor> dataList;
}
