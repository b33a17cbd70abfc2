/*
 * A single follow-up log entry, holding the planned time, type and person alongside what was
 * actually carried out. Entries can be created directly from a TempDetail and a base date, and
 * they sort by planned time.
 */
package com.valdeza.counselor.model.entity.followup;

import android.support.annotation.NonNull;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.util.DateUtils;

import java.util.Calendar;

/**
 * 随访记录明细
 *
 */

public class VisitLogInfo implements BaseItem, Comparable<VisitLogInfo> {
    /**
     * 对象ID
     */
    public long logId;
    /** 随访项名称*/
    public String itemName;
    /**
     * 随访项说明
     */
    public String desp;
    /** 计划时间 */
    public String planTime;
    /** 毫秒数 */
    public long mills;
    /**
     * 距离出院X天
     */
    public int numDay;
    /** 计划干预者 */
    public long planUser;
    /** 计划随访类型 */
    public long planVisitType;

    /**
     * 计划随访类型名称
     */
    public String planVisitTypeName;

    /** 实际随访时间 */
    public String exeTime;
    /** 实际干预者 */
    public long exeUser;
    /** 实际随访类型 */
    public long exeVisitType;
    /**
     * 实际随访类型名称
     */
    public String exeVisitTypeName;


    public VisitLogInfo() {
    }

    /**
     * Parses date, then adds the item's numDay in days through Calendar.add, which rolls across
     * months and years; a negative numDay moves earlier. The result is formatted into planTime.
     * The planner is the logged-in user, while mills and all exe fields stay at zero or null.
     */
    public VisitLogInfo(TempDetail detail, String date) {
        this.itemName = detail.itemName;
        this.desp = detail.desp;
        Calendar visitTime = DateUtils.parseCalendar(date);
        visitTime.add(Calendar.DAY_OF_MONTH, detail.numDay);
        this.planTime = DateUtils.formatDate(visitTime.getTimeInMillis());
        this.planVisitType = detail.visitType;
        this.planVisitTypeName = detail.visitTypeName;
        this.planUser = ISATApplication.getLoginUserId();
    }

    @Override
    public String getDesp() {
        return desp;
    }

    /**
     * An entry counts as finished once any non-zero actual user is recorded.
     */
    @Override
    public boolean isFinished() {
        return exeUser != 0;
    }

    /**
     * Returns the first 10 characters of planTime, its date part, only when the string is at least
     * 10 long; a shorter value gives an empty string.
     */
    public String getPlanTime() {
        if (planTime != null && planTime.length() >= 10) {
            return planTime.substring(0, 10);
        }
        return "";
    }

    @Override
    public String getTypeName() {
        return planVisitTypeName;
    }

    /**
     * A negative mills marks the entry as overdue; zero does not.
     */
    @Override
    public boolean isOutOfDate() {
        return mills < 0;
    }

    /**
     * Both planTime strings are parsed with parseDateTimeCalendar and compared as Date values, so
     * the list sorts earliest planned first.
     */
    @Override
    public int compareTo(@NonNull VisitLogInfo visitLogInfo) {
        return DateUtils.parseDateTimeCalendar(planTime).getTime().compareTo(DateUtils.parseDateTimeCalendar(visitLogInfo.planTime).getTime());
    }
}
