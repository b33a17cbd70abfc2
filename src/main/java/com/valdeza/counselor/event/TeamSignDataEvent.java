/*
 * Event carrying a list of PTDataInfo entries in its public dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.PTDataInfo;

import java.util.List;

/**
 * 团队签约数据
 */

public class TeamSignDataEvent extends BaseEvent {
    public List<PTDataInfo> dataList;
}
