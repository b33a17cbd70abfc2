/*
 * Groups one evaluation's id, business id, comment text and its list of per-tag Eva scores.
 */
package com.valdeza.counselor.model.entity.order;

import java.util.List;

public class EvaDetail {

    public long evaId;//评价id
    public long busiId;//业务id
    public String comment;//评价内容
    public List<Eva> evaDetList;//评价详情list

}
