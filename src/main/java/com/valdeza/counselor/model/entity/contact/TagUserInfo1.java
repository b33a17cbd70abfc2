/*
 * A plain bean with the same seven member fields as `TagUserInfo`, exposed through getters and
 * setters. It has no parcelling and no row behaviour. `TagInfo1` keeps a list of these and reads
 * their `account` fields directly to build its account list.
 */
package com.valdeza.counselor.model.entity.contact;

public class TagUserInfo1 {

    public long tuId;
    public long tagId;
    public String account;
    public String nick;
    public String faceUrl;
    public long sysType;
    public int gender;

    public long getTuId() {
        return tuId;
    }

    public void setTuId(long tuId) {
        this.tuId = tuId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    /**
     * `TagInfo1.getAccounts` reads the `account` field itself, so a subclass override of this
     * getter would not change that result.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public long getSysType() {
        return sysType;
    }

    public void setSysType(long sysType) {
        this.sysType = sysType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
