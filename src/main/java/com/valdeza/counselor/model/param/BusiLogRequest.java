package com.valdeza.counselor.model.param;

//业务id
//1000401101-1000401103
public class BusiLogRequest {
    /**
     * opTable and opType use the small code sets listed beside them.
     */
    public long busiId;
    public long opTable;//	操作表名  1:业务主表  2:业务客户表
    public long opType;//	操作类型  1:添加  2:修改
    public long status;//	记录的状态，与业务主表状态一致
    public long busiType;

}
