/*
 * Event delivering a list of ServiceInfo entries beside BaseEvent's result fields.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.contact.ServiceInfo;

import java.util.List;

/**
 * 通知细节界面
 */

public class ContactServiceEvent extends BaseEvent {
    public List<ServiceInfo> dataList;
}
