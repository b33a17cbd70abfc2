/*
 * Carries news and author lists plus a status and counters; the counts and isFav are plain values
 * that the class never checks or derives.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.News;

import java.util.List;

public class NewsStatEvent extends BaseEvent {
    public NewsStatEvent(){}

    public NewsStatEvent(int total) {
        super(total);
    }

    public List<News> newsList;
    public List<AuthorInfo> authorList;
    public int status;

    public int numView;

    public int numGood;

    public int numBad;

    public long isFav;
}
