package com.valdeza.counselor.event;

/**
 * 签约服务项删除事件
 */
public class SignItemDelEvent extends BaseEvent {
}
