/*
 * Event carrying a TeamUpdateRequest in its public request field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.param.TeamUpdateRequest;

/**
 * 团队信息更新事件
 */
public class TeamInfoUpdateEvent extends BaseEvent {
    public TeamUpdateRequest request;
}
