/*
 * Event pairing a Publisher with its currentStatus value, held as a long.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.Publisher;

/**
 * 状态跟新
 */

public class BusiEvent extends BaseEvent {
    public Publisher publisher;
    public long currentStatus;
}
