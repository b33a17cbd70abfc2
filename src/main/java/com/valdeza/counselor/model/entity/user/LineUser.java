/*
 * Serializable record of a person with identity, contact and sending-state fields, exposed through
 * plain getters and setters that do no checks and set no defaults. Strings start as null and
 * numbers as 0 until they are set.
 */
package com.valdeza.counselor.model.entity.user;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the shape of the class; adding,
 * removing or retyping a field changes it, and data serialized before the change then fails to
 * deserialize.
 */
public class LineUser implements Serializable {
  private  long userId;
  private  String  name;  //姓名
  private  String nick;  //昵称
  private  String faceUrl;  //头像url
    private  String account;
    private  String remark;
    private  String iccard;
    private  int addStatus;
    /**
     * phoneNum is an int and separate from the String phone; nothing here keeps the two in step.
     */
    private  int phoneNum;
    /**
     * gender and sex are two separate int fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private  int gender;
    private  int issend;
    /**
     * issend and sendNum are stored independently; nothing here ties one to the other.
     */
    private  int sendNum;
    private  int sex;
    private  String birthday;
    private  String phone;
    private  String address;


    public String getAccount() {
        return account;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getIccard() {
        return iccard;
    }

    public int getIssend() {
        return issend;
    }

    /**
     * Returns the name field only; nothing here falls back to nick when name is null.
     */
    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhoneNum() {
        return phoneNum;
    }

    public String getRemark() {
        return remark;
    }

    public int getSendNum() {
        return sendNum;
    }

    public int getSex() {
        return sex;
    }

    public long getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIccard(String iccard) {
        this.iccard = iccard;
    }

    public void setIssend(int issend) {
        this.issend = issend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneNum(int phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
