/*
 * Event carrying a list of SignData entries together with an int teamNum field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.SignData;

import java.util.List;

/**
 * 数据事件
 */
public class SignDataEvent extends BaseEvent {
    public List<SignData> dataList;
    public int teamNum;
}
