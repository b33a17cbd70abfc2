/*
 * Blood pressure entry request: the constructor fixes familyId, and time, systolic, diastolic and
 * pulse are set afterwards.
 */
package com.valdeza.counselor.model.param;

public class BloodPreAddRequest {
    public long familyId;//用户id
    public String timeTest;//测定时间
    public int preHigh;//测定收缩压
    public int preLow;//测定舒张压
    public int prePulse;//脉搏

    public BloodPreAddRequest(long familyId) {
        this.familyId = familyId;
    }
}
