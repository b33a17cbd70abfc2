package com.valdeza.counselor.model.entity.document;

/**
 * 计划或报告扩展表
 */
public class ReportInfo {

    /**
     * Holds the text shown for both reports and plans.
     */
    public String remark;  //详细，报告可显示为 “报告”，计划可显示 “结果评语”
}
