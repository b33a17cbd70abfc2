package com.valdeza.counselor.model.param;

/**
 * logDate uses the yyyy-MM-dd form.
 */
public class FoodListRequest extends PageRequest{
    public long familyId;//否 用户id
    public String logDate;//日期	      格式 yyyy-MM-dd记录日期
}
