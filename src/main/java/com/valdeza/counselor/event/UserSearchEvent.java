/*
 * Event carrying one UserInfo object in its public userObj field.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.UserInfo;

/**
 * 用户搜索事件
 */
public class UserSearchEvent extends BaseEvent{
    public UserInfo userObj;
}
