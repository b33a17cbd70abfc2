/*
 * Carries six typed lists, for experts, favourites, news authors, news, organizations and focused
 * users; the int constructor forwards a result code to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.org.FavDetail;
import com.valdeza.counselor.model.entity.user.FocusUser;

import java.util.ArrayList;
import java.util.List;

public class FavListsEvent extends BaseEvent {
    public List<DoctorDetail> expertList;
    public List<FavDetail> favList;
    public List<AuthorInfo> newsAuthorList;
    public List<News> newsList;
    /**
     * orgList alone is declared as ArrayList rather than List, so only an ArrayList can be
     * assigned to it.
     */
    public ArrayList<OrgInfo> orgList;
    public List<FocusUser> userList;

    public FavListsEvent() {
    }

    public FavListsEvent(int resultCode) {
        super(resultCode);
    }
}
