package com.valdeza.counselor.event;

/**
 * 删除标签
 */

public class ContactTagDelEvent extends BaseEvent {
}
