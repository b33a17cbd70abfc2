/*
 * Carries two separate OrgInfo lists; the int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.OrgInfo;

import java.util.List;

public class OrgListEvent extends BaseEvent {
    public OrgListEvent(){}

    public OrgListEvent(int total) {
        super(total);
    }
     /**
      * Starts as true rather than Java's default false.
      */
     public boolean end=true;
    public List<OrgInfo> dataList;
    public List<OrgInfo> orgList;
}
