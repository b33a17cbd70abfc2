/*
 * Event carrying one TeamInfo in teamObj. The int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.TeamInfo;

/**
 * 团队信息事件
 */
public class TeamInfoGetEvent extends BaseEvent{

    public TeamInfo teamObj;

    public TeamInfoGetEvent() {
    }

    public TeamInfoGetEvent(int type) {
        super(type);
    }
}
