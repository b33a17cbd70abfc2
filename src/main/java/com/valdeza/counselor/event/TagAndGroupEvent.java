/*
 * Event carrying a list of Choseable items in its public dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.im.Choseable;

import java.util.List;

public class TagAndGroupEvent extends BaseEvent {
    public List<Choseable> dataList;
}
