/*
 * Carries one PushItem with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.PushItem;

public class PushEvent extends BaseEvent {
    public PushItem data;
}
