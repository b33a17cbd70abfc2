/*
 * Event carrying a SignOpRequest in its public request field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.param.SignOpRequest;

/**
 * 签约操作事件
 */

public class SignOpEvent extends BaseEvent {
    public SignOpRequest request;
}
