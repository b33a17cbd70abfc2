package com.valdeza.counselor.event;

/**
 * 更新用户信息
 */
public class UpdateDoctorEvent extends  BaseEvent{
}
