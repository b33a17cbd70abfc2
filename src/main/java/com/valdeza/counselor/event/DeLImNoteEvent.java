package com.valdeza.counselor.event;

/**
 * 删除部分聊天记录
 */

public class DeLImNoteEvent extends BaseEvent {
}
