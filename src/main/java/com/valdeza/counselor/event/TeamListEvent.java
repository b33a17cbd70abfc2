/*
 * Event carrying a list of TeamInfo entries. Its end flag starts as true rather than false.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.TeamInfo;

import java.util.List;

public class TeamListEvent extends BaseEvent {
    public boolean end = true;
    public List<TeamInfo> dataList;
}
