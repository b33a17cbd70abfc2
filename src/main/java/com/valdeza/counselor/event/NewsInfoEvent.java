/*
 * Carries a single News object and uses BaseEvent's default construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.News;

public class NewsInfoEvent extends BaseEvent {
    public News newsObj;
}
