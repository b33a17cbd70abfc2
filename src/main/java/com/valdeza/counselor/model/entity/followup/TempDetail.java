/*
 * A single item of a follow-up template, giving the day offset from discharge, the visit type and
 * a description. Items sort by that offset.
 */
package com.valdeza.counselor.model.entity.followup;

import android.support.annotation.NonNull;

/**
 * 随访项
 *
 */

public class TempDetail implements BaseItem, Comparable<TempDetail> {
    /** 随访模板ID */
    public long tempId;
    /** 随访项ID */
    public long itemId;
    /** 随访项名称 */
    public String itemName;
    /** 距离出院X天就诊 */
    public int numDay;
    /** 就诊类型 */
    public long visitType;
    /** 就诊类型描述 */
    public String visitTypeName;
    /**
     * 随访项描述（optional）
     */
    public String desp;
    /** 状态:1:正常 */
    public long status = 1;
    /**
     * 排序使用
     */
    public long itemIndex;

    @Override
    public String getDesp() {
        return desp;
    }

    /**
     * A template item is never finished or overdue; only real log entries track those states.
     */
    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public String getTypeName() {
        return visitTypeName;
    }

    @Override
    public boolean isOutOfDate() {
        return false;
    }

    /**
     * Sorts ascending by numDay. If this item has 3 and the other has 7, the result is -1, so day
     * 3 comes first. Equal offsets compare as 0 regardless of itemIndex or name.
     */
    @Override
    public int compareTo(@NonNull TempDetail tempDetailInfo) {
        if (tempDetailInfo.numDay > numDay) {
            return -1;
        } else if (tempDetailInfo.numDay < numDay) {
            return 1;
        } else {
            return 0;
        }
    }
}
