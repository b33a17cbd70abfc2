/*
 * Event carrying two lists at once: TeamPersonInfo entries in userdata and TeamServiceInfo entries
 * in docdata. The int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.TeamPersonInfo;
import com.valdeza.counselor.model.entity.sign.TeamServiceInfo;

import java.util.List;

/**
 * 团队成员事件
 *
 */
public class TeamPersonEvent extends BaseEvent {
    public List<TeamPersonInfo> userdata;
    public List<TeamServiceInfo> docdata;

    public TeamPersonEvent() {
    }

    public TeamPersonEvent(int type) {
        super(type);
    }
}
