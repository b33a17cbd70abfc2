/*
 * Carries one check record to be saved: patient details, free-text descriptions, an image list and
 * detection index rows, all as public fields. There are no defaults, so unset references stay null
 * and numbers stay zero.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.appointment.DetectionIndex;

import java.util.List;

/**
 * 保存检查记录
 */
public class MedicalAddRequest {

    public  String age;
    public  List<String> imgList;
    public   long orderid;
    public  String docDescribe;
    public  int gender;
    public   String userName;
    public  String time_create;
    public   String result;
    public  String time;
    public  String userDescribe;
    public   List<DetectionIndex> recordsData;
    public  long userid;
    public  long  recordsid;

}
