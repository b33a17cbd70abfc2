/*
 * Plain holder for a plan type's id, name, abbreviation and sort value.
 */
package com.valdeza.counselor.model.entity.document;

public class PlanTypeInfo {
    public long tpId;
    public String tpName;  //类型名称
    public String tpNames;  //类型缩写
    public long sort;
}
