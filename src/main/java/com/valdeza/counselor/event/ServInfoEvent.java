/*
 * Carries one SpecialService with its evaluations; evaTotal is set independently, so it need not
 * equal the list size.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Evaluated;
import com.valdeza.counselor.model.entity.org.SpecialService;

import java.util.List;

public class ServInfoEvent extends BaseEvent {

    public SpecialService servObj;

    /**
     * 评价总数
     */
    public int evaTotal;
    /**
     * 评价列表
     */
    public List<Evaluated> evaList;
}
