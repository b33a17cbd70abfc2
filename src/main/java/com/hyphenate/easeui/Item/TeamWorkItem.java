/*
 * Stores a group's name, description and images together with conId and conDesc. It uses plain
 * getters and setters with no checks and no derived values.
 */
package com.hyphenate.easeui.Item;

import java.util.List;

public class TeamWorkItem {
    private String conDesc;
    private long conId;
    private String groupDesc;
    private long groupId;
    private String groupName;
    /**
     * imgList and imgUrl are independent: setting one does not touch the other, so both may be
     * filled or either may be left null.
     */
    private List<String> imgList;
    private String imgUrl;

    public String getConDesc() {
        return conDesc;
    }

    public long getConId() {
        return conId;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setConDesc(String conDesc) {
        this.conDesc = conDesc;
    }

    public void setConId(long conId) {
        this.conId = conId;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getImgList.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
