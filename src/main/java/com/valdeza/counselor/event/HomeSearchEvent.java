/*
 * Carries doctor, news author, news and organization lists side by side; the int constructor
 * forwards a result code to BaseEvent, the other constructor adds nothing.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.OrgInfo;

import java.util.List;

public class HomeSearchEvent extends BaseEvent {
    public List<DoctorDetail> doctorList;
    public List<AuthorInfo> newsAuthorList;
    public List<News> newsList;
    public List<OrgInfo> orgList;

    public HomeSearchEvent() {
    }

    public HomeSearchEvent(int resultCode) {
        super(resultCode);
    }

}
