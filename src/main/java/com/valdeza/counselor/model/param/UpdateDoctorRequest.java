/*
 * Holds editable doctor profile fields; doctor2Request builds an instance by copying the matching
 * fields from a DoctorDetail.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;

public class UpdateDoctorRequest {
    public long department;
    public long titles;
    public long userId;
    public String userName;
    public String regPro;
    public String regCity;
    public String regCountry;
    public int gender;

    public String despPerson;      // 个人简介
    public String despSkill;   // 擅长
    public String despSpecial;    // 特色
    public String despExper;

    /**
     * Copies all twelve fields one by one into a new request. A null doctor throws
     * NullPointerException at the first field read. String fields end up as shared references to
     * the same immutable strings.
     */
    public static UpdateDoctorRequest doctor2Request(DoctorDetail doctor) {
        UpdateDoctorRequest request = new UpdateDoctorRequest();
        request.userId = doctor.userId;
        request.userName = doctor.userName;
        request.gender = doctor.gender;
        request.regPro = doctor.regPro;
        request.regCity = doctor.regCity;
        request.regCountry = doctor.regCountry;
        request.department = doctor.department;
        request.titles = doctor.titles;
        request.despPerson = doctor.despPerson;
        request.despSkill = doctor.despSkill;
        request.despSpecial = doctor.despSpecial;
        request.despExper = doctor.despExper;
        return request;
    }
}
