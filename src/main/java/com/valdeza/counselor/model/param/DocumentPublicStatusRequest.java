/*
 * Request changing the sharing state of a family item; opType defaults to 1.
 */
package com.valdeza.counselor.model.param;

public class DocumentPublicStatusRequest {
    public long familyId;//关联模块ID
    public long opType=1;//1:修改共享状态,2:添加到随访
    public long publicStatus;//id对应的文件共享状态,0:不共享 1:共享,注意:opType为2时,此项可任意
}
