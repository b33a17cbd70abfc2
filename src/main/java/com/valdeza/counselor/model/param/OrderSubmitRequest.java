/*
 * Order submission form with organization and snapshot ids, question and illness text, image and
 * audio lists, contact names and phones, and two show flags held as longs. Only userId is filled
 * at construction, from the logged-in user, and both lists start null.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

import java.util.List;

public class OrderSubmitRequest {
    public long orgId;
    public  long snapId;
    public  String despQuestion;
    public  String despIllness;
    public  List<String> imgList;
    public  List<String> audioList;
    public  String servName;
    public  String servPhoneA;
    public  String servPhoneB;
    public  long showDiary;
    public  long showDynamic;
    public  long userId;
    public OrderSubmitRequest() {
        userId= ISATApplication.getLoginUserId();
    }
}
