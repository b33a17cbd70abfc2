/*
 * Event delivering a list of NomalConversation entries beside BaseEvent's fields.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.tim.NomalConversation;

import java.util.List;

public class ConversationListEvent extends BaseEvent {
    public List<NomalConversation> dataList;
}
