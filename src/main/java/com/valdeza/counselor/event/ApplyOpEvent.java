package com.valdeza.counselor.event;

/**
 * 申请按钮状态操作
 */

public class ApplyOpEvent extends BaseEvent {
}
