/*
 * Pairs a plan's id and name with the UserInfo of the person it serves.
 */
package com.valdeza.counselor.model.entity.document;

import com.valdeza.counselor.model.entity.user.UserInfo;

public class PlanUser {
    public long planId;
    public String planName;  //方案名称
    public UserInfo basUserObj;  //服务对象
}
