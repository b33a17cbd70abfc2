/*
 * Carries a list of TeamInfo with default BaseEvent construction.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.TeamInfo;

import java.util.List;

public class RecommendTeamEvent extends BaseEvent {

    public List<TeamInfo> dataList;
}
