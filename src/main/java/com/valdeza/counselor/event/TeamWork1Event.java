/*
 * Event carrying a list of TeamWork1Info entries in data. It has an empty constructor and one that
 * forwards an int to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.work.TeamWork1Info;

import java.util.List;

/**
 * 团队工作事件
 *
 */
public class TeamWork1Event extends BaseEvent {
    public List<TeamWork1Info> data;

    public TeamWork1Event() {
    }

    public TeamWork1Event(int type) {
        super(type);
    }
}
