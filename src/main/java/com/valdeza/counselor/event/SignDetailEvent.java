/*
 * Event carrying one SignInfo object in its public signObj field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.SignInfo;

/**
 * 签约服务
 */
public class SignDetailEvent extends BaseEvent {
    public SignInfo signObj;
}
