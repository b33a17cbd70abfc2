package com.valdeza.counselor.model.entity.followup;

import java.util.List;

/**
 * 自定义随访项
 *
 */

public class CustomTempDetail {
    /**
     * 距离出院X天
     */
    public int numDay = -2147483647;
    /**
     * 随访项名称
     */
    public String itemName;
    /**
     * 完成情况
     */
    public String numDayText;
    /**
     * 随访项集合
     */
    public List<TempDetail> tempDetailList;

}
