package com.valdeza.counselor.model.param;

/**
 * Uses the same status codes as ApplyListRequest.auditStatus.
 */
public class ApplyOpRequest {
    public long applyId;//	申请记录ID	A
    public long status;//	审核状态  0:待审核(包含等待转移审母) 1:审核通过 2:审核不通过 3:等待第三人审核 4:第三人审核不通过 5:自动审核不通过6:自动审核通过  A
    public String desp;//	说明 	A
}
