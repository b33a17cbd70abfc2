/*
 * Report list query by the adding user and the family member id.
 */
package com.valdeza.counselor.model.param;

public class ReportListRequest {
    public long addUser;   //设备机构字段
    public  long familyId; // 家庭成员ID
}
