/*
 * Query for a family member's records between two date strings; it has no paging fields.
 */
package com.valdeza.counselor.model.param;

/**
 * 家医情绪/习惯/情况记录请求
 */
public class MoodListRequest {

    public  long familyId;
    public  String dateStart;
    public  String dateEnd;

}
