/*
 * Adds nothing to BaseEvent; only its type sets it apart.
 */
package com.valdeza.counselor.event;

public class SendImNoteEvent extends BaseEvent {
    // 发送Im侧的通知
}
