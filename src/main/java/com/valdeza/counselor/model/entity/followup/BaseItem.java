/*
 * A common read view of follow-up items: description, type name, finished and overdue flags.
 */
package com.valdeza.counselor.model.entity.followup;

/**
 * 待办基类
 *
 */

public interface BaseItem {

    String getDesp();

    String getTypeName();

    boolean isFinished();

    boolean isOutOfDate();

}
