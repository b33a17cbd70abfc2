package com.valdeza.counselor.event;

/**
 * 更新用户信息
 */
public class UpdateUserInfoEvent extends  BaseEvent{
}
