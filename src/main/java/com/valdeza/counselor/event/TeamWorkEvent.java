/*
 * Event carrying a list of TeamWorkInfo entries in data. It has an empty constructor and one that
 * forwards an int to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.TeamWorkInfo;

import java.util.List;

/**
 * 团队工作事件
 *
 */
public class TeamWorkEvent extends BaseEvent {
    public List<TeamWorkInfo> data;

    public TeamWorkEvent() {
    }

    public TeamWorkEvent(int type) {
        super(type);
    }
}
