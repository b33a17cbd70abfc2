package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

import java.util.List;

/**
 * opType picks create, membership change, or pin to top; docId is the current user.
 */
public class GroupRequest {
    public long docId = ISATApplication.getLoginUserId();//用户ID
    public int  opType;//0-创建群（不含用户 ） 1-添加或移除群 2-群置顶
    public long setId;//设置项ID即群主键ID
    public String setName;;//设置内容,群名称
    public List<String> memberList;//用户ID ，
}
