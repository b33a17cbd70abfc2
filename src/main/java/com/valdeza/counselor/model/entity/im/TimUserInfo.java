/*
 * Public-field holder for a user's display data. The five-argument constructor fills every field,
 * while the empty one leaves the strings null and the numbers zero.
 */
package com.valdeza.counselor.model.entity.im;

/**
 * im用户对象
 */
public class TimUserInfo {

    public int userAction;
    public String photoUrl;
    public String name;
    public int gender;
    public long sysType;

    public TimUserInfo(int userAction, String photoUrl, String name, int gender, long sysType) {
        this.userAction = userAction;
        this.photoUrl = photoUrl;
        this.name = name;
        this.gender = gender;
        this.sysType = sysType;
    }

    public TimUserInfo() {
    }
}
