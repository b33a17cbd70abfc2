/*
 * Group push message with a description, group id, member ids, category id and title, all held as
 * private strings. They are reached through plain getters and setters. The group and category ids
 * are strings here, unlike the long group id in PushPostedRequest.
 */
package com.valdeza.counselor.model.param;

/**
 * 群发
 */
public class PushPosted1Request {
    private String descdata;
    private String  groupid;//群id
    private String memberId;//群成员id（多个用“,”隔开）
    private String  categoryId;//推送分类id
    private String  title;//活动推送标题

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescdata() {
        return descdata;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescdata(String descdata) {
        this.descdata = descdata;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
