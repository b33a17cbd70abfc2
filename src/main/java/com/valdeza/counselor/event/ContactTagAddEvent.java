package com.valdeza.counselor.event;

/**
 * 添加标签结果
 */

public class ContactTagAddEvent extends BaseEvent {
}
