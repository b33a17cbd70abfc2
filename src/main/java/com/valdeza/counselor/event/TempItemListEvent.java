/*
 * Event carrying a list of TempDetail entries in its public dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.followup.TempDetail;

import java.util.List;

/**
 * 模板项事件
 */
public class TempItemListEvent extends BaseEvent{
    public List<TempDetail> dataList;
}
