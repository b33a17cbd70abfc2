/*
 * Holds one record that links a patient to a doctor, with hospital, department, amount and time
 * fields. It acts as a Dynamic entry by returning drId from getDoctorId. Two display helpers hide
 * a placeholder office type and trim the commit time to minutes.
 */
package com.valdeza.counselor.model.entity;

import android.text.TextUtils;

import com.valdeza.counselor.model.entity.doctor.Dynamic;

public class PerMindInfo  implements  Dynamic{

    public long mindId; // 主键
    public long mindType; // 赠送花的数量
    public String mindTypeName;     // 赠送花的名称
    public String mindDesp;     // 赠送花的描述
    public long userId;  // 病友ID
    public String userName;  // 病友姓名
    public String userPhotoUrl; // 病友头像url
    public long orgId;   // 医院ID
    public String orgNames; // 医院名称
    public long deptId;  // 科室ID
    public String deptName;  // 科室名称
    public long drId;    // 医生ID
    public String drName;    // 医生姓名
    public String drPhotoUrl;   // 医生头像
    public String mindMoney; // 赠送花的费用
    public String timeCommit;   // 赠送花时间
    public long status;   // 状态

    public String nickName;
    public int drGender;
    public String titlesName;
    private String officeTypeName;

    /**
     * officeTypeName is private, so every read goes through this filter. Null, empty or the
     * literal "无级别" comes back as ""; anything else is returned unchanged.
     */
    public String getOfficeTypeName() {
        if (TextUtils.isEmpty(officeTypeName) || officeTypeName.equals("无级别")){
            return "";
        }
        return officeTypeName;
    }

    public void setOfficeTypeName(String officeTypeName) {
        this.officeTypeName = officeTypeName;
    }

    public String getShortTime() {
        String result = "";
        // Only strings longer than 16 characters are cut. A 19-character value in yyyy-MM-dd
        // HH:mm:ss form becomes yyyy-MM-dd HH:mm, while a value of 16 characters or fewer gives ""
        // rather than itself.
        if (!TextUtils.isEmpty(timeCommit) && timeCommit.length() > 16){
            result = timeCommit.substring(0,16);
        }
        return result;
    }

    @Override
    public long getDoctorId() {
        return drId;
    }
}
