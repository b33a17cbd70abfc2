package com.valdeza.counselor.event;

/**
 * 验证码交验结果
 */

public class CodeCheckEvent extends BaseEvent {
}
