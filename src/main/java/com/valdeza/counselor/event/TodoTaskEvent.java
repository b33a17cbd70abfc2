/*
 * Event carrying a list of TaskInfo entries in its public dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.TaskInfo;

import java.util.List;

public class TodoTaskEvent extends BaseEvent {
    public List<TaskInfo> dataList;
}
