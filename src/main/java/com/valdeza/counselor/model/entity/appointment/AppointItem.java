/*
 * Holds the time slots, price and hospital for one appointment configuration as public fields. The
 * `-1` counts and price mark values that have not been set, and the start and end times are
 * "HH:mm" strings.
 */
package com.valdeza.counselor.model.entity.appointment;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.user.UserInfo;

public class AppointItem {

    //下午跟诊 14:00 - 17:30
    //上午预约 9:00 - 12:00

    public String AFTER_WEEK;
    public int AFTER_NUM = -1;

    public String MORN_WEEK;
    public int MORN_NUM = -1;
    public float PRICE = -1;
    public String AFTER_STAR = "14:00";
    public String AFTER_END = "17:30";

    //上午预约 9:00 - 12:00
    public String MORN_STAR = "09:00";
    public String MORN_END = "12:00";
    public String HOSPITAL;

    /**
     * `HOSPITAL` is filled only when `sex` is 0 and the global user has an expert object. Any
     * other input leaves it null.
     */
    public AppointItem(int sex) {
        UserInfo userInfo = ISATApplication.getUserInfo();
        if (sex == 0) {
            if (userInfo != null && userInfo.getExpertObj() != null) {
                HOSPITAL = userInfo.getExpertObj().getOrgNames();
            }
        }
    }

}
