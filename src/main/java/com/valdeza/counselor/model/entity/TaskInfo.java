package com.valdeza.counselor.model.entity;

/**
 * 任务Key对应的次数
 */
public class TaskInfo {
    /**
     * 任务对应的Key
     */
    public int key;
    /**
     * 任务次数
     */
    public int num;
}
