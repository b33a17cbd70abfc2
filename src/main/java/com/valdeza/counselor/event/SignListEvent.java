/*
 * Event carrying an ArrayList of SignInfo entries, a signId, an end flag and a list of PackInfo.
 * Fields left unset stay null, zero or false.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约服务
 */
public class SignListEvent extends BaseEvent {
    /**
     * Public int constant equal to 1, the same type as the constructor's argument.
     */
    public final static int PAY_SUCCESS = 1;
    public ArrayList<SignInfo> dataList;
    public long signId;
    public boolean end;
    public List<PackInfo> packList;

    public SignListEvent() {
    }

    public SignListEvent(int type) {
        super(type);
    }
}
