package com.valdeza.counselor.model.param;

/**
 * Paged list of applications; auditUser is the one value the constructor requires.
 */
public class ApplyListRequest extends PageRequest {
    public long applyType;//	申请类型  0:全部申请(别人申请的+自己申请的)  1:别人申请的  2:自己申请的
    public long auditUser;//	审核人 , 如果auditUser=busiId则表示审核人自己，否则就是第三人
    public long auditStatus;//不填 查全部   0:待审核(包含等待转移审母) 1:审核通过 2:审核不通过 3:等待第三人审核 4:第三人审核不通过 5:自动审核不通过6:自动审核通过

    /**
     * Passing the caller's own busiId as auditUser means self-review, per the field comment.
     */
    public ApplyListRequest(long auditUser) {
        this.auditUser = auditUser;
    }
}
