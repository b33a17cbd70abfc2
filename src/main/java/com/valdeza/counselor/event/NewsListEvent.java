/*
 * Carries a page of News with an end flag; the int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.News;

import java.util.List;

public class NewsListEvent extends BaseEvent {
    public NewsListEvent(){}

    public NewsListEvent(int total) {
        super(total);
    }

    /**
     * 读完标记
     */
    public boolean end;
    public List<News> newsList;
}
