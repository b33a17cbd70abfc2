/*
 * Holds one registration record with patient, doctor, server and audit fields. It joins the
 * Dynamic family by returning drId from getDoctorId and has no parceling or formatting logic of
 * its own.
 */
package com.valdeza.counselor.model.entity;

import com.valdeza.counselor.model.entity.doctor.Dynamic;

import java.util.List;

public class PerRegistInfo implements Dynamic{
    public long perId; // 主键
    public long evaId; // 病例ID
    public long userId;  // 用户ID
    public String userPhotoUrl; // 用户头像url
    public String diseaseName; // 疾病名称
    public String serverName;
    public String serverPhone;
    public String serverTime;
    public String drPhotoUrl;
    public long   drId;
    public int    drGender;
    public String drName;
    public String desp;
    public long   status;
    public String titlesName;
    public String timeCommit;
    public String auditDesp;
    public long auditStatus;  // 审核状态 1:未提交 2：审核中 3：审核通过 4：审核未通过  5：审核未通过后，用户再次提交，重新审核状态
    public List<String> imgList; // 病例图片列表

    @Override
    public long getDoctorId(){
        return drId;
    }

}
