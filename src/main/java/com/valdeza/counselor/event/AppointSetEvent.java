package com.valdeza.counselor.event;

/**
 * 增加或删除预约设置
 */

public class AppointSetEvent extends BaseEvent {
}
