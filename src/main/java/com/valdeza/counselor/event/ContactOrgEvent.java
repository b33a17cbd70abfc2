/*
 * Event delivering a list of OrgDoctor entries beside BaseEvent's result fields.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.OrgDoctor;

import java.util.List;

/**
 * 告知机构数量 联系人页面
 */

public class ContactOrgEvent extends BaseEvent {
    public List<OrgDoctor> dataList;
}
