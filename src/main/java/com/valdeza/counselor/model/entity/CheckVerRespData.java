/*
 * Plain data holder with an app version string and number, a url, a remark and an isForce int.
 */
package com.valdeza.counselor.model.entity;

public class CheckVerRespData {

    public String appVer;
    public long appNo;
    public String url;
    public String remark;
    public int isForce;
}
