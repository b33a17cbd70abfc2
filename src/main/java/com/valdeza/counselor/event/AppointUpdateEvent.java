package com.valdeza.counselor.event;

/**
 * 修改预约数据
 */

public class AppointUpdateEvent extends BaseEvent {
}
