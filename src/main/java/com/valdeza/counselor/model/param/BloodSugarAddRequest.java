package com.valdeza.counselor.model.param;

/**
 * bsValue is expected already converted to mmol/L before it is set.
 */
public class BloodSugarAddRequest {
    public long familyId;//成员id
    public long bsType;//血糖类型 选项值参考常量表
    public float bsValue;//血糖值 已处理为毫摩尔单位
    public String timeTest;//测定时间	显示时分
    public String logDate;//记录日期

    public BloodSugarAddRequest(long familyId) {
        this.familyId = familyId;
    }
}
