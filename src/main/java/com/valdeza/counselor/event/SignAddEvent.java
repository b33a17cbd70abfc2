/*
 * Event holding three public values: signId and idCardStatus, both long, and the string contUrl.
 */
package com.valdeza.counselor.event;

/**
 * 签约事件
 */
public class SignAddEvent extends BaseEvent {
    public long signId;
    public long idCardStatus;
    public String contUrl;
}
