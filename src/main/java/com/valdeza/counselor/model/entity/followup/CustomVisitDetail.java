/*
 * Groups the visit log entries of one follow-up item with its plan time and flags; numDay starts
 * at -2147483647 and isTelCompleted starts true until set.
 */
package com.valdeza.counselor.model.entity.followup;

import java.util.List;

public class CustomVisitDetail {

    /** 随访项名称 */
    public String itemName;
    /** 计划时间 */
    public String planTime;
    /** 毫秒数 */
    public long mills;
    /** 随访次数 */
    public String numDayText;
    /** 出院天数 */
    public int numDay = -2147483647;
    /**
     * 是否已完成全部异常项
     */
    public boolean completed;
    /**
     * 是否已开展任务
     */
    public boolean isTelCompleted = true;
    /** 明细 */
    public List<VisitLogInfo> visitLogList;
}
