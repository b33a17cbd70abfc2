/*
 * Holds one contact relation id to look up.
 */
package com.valdeza.counselor.model.param;

/**
 * 联系人详情
 */
public class RelationInfoRequest {
   public long relId;
}
