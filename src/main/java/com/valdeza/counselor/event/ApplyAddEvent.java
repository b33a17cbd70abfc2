package com.valdeza.counselor.event;

/**
 * 添加成员
 */

public class ApplyAddEvent extends BaseEvent {
}
