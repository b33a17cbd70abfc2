/*
 * Carries one Push1Item with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.Push1Item;

public class Push1Event extends BaseEvent {
    public Push1Item data;
}
