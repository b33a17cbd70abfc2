package com.valdeza.counselor.model.param;

/**
 * isPublic defaults to 2, which means shared.
 */
public class HealthDialyListRequest extends PageRequest {
    public long

            busiId,//    主键ID       1000401101（日常生活）  1000401102（病况杂谈） 1000401105(在读研究)
    familyId,//    家庭服务ID  
    isPublic = 2,//0不共享 2共享 4最近共享
    busiType,//    关联模块  0 病况杂谈  1日常生活
    addUser;//    借口调用者ID

    public String startDate;//    筛选开始时间,格式yyyy-MM-dd    
    public String endDate;//    筛选结束时间,格式yyyy-MM-dd    

    /**
     * The same value is written to both busiId and familyId.
     */
    public HealthDialyListRequest(long busiId) {
        this.busiId = busiId;
        this.familyId = busiId;
    }
}
