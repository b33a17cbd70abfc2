package com.valdeza.counselor.event;

/**
 * 删除标签中用户
 */

public class ContactDelTagUserEvent extends BaseEvent {
}
