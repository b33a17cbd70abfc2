package com.valdeza.counselor.event;

/**
 * 签约服务项
 */
public class SignItemUpdateEvent extends BaseEvent {
}
