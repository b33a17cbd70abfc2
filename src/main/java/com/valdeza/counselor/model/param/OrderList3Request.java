/*
 * Carries only a service id for an application list lookup, with no paging.
 */
package com.valdeza.counselor.model.param;

/**
 * 申请列表
 */

public class OrderList3Request {

    public long servId;
}
