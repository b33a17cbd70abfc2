/*
 * Paged evaluation list for one service id.
 */
package com.valdeza.counselor.model.param;

/**
 * 评价列表
 */

public class ServiceEvaRequest extends PageRequest {
    public long servId;
}
