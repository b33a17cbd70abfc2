package com.valdeza.counselor.event;

/**
 * 添加标签用户
 */

public class ContactAddTagUserEvent extends BaseEvent {
}
