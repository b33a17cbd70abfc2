package com.valdeza.counselor.model.param;

import java.util.List;

/**
 * eatType 0–3 maps from breakfast to late-night meal.
 */
public class FoodAddRequest {
    public long familyId;//	否	用户id
    public String logDate;//	记录日期	
    public String logTime;//	记录时间	
    public long eatType;//	早中晚用餐  0:早晨 1:中午 2:晚上 3:夜宵
    public String content;//	饮食内容	
    public List<String> imgList;//	图片地址列表	也可以传文件

    /**
     * The member ID is the only required value.
     */
    public FoodAddRequest(long familyId) {
        this.familyId = familyId;
    }
}
