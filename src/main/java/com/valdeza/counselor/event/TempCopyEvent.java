package com.valdeza.counselor.event;

/**
 * 模板事件
 */
public class TempCopyEvent extends BaseEvent {
}
