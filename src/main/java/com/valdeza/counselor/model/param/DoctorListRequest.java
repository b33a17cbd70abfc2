package com.valdeza.counselor.model.param;

/**
 * Paged doctor search; zero-valued filters mean no filter on that field.
 */
public class DoctorListRequest extends PageRequest{
	public long orgId ;//筛选全部
	public long deptId;//  筛选全部
 	public long type ;// 1普通 2预约 3留观  
 	public String  drName  ;  // 医生名称
 	public long  regCode  ;//  筛选全部   0 精确华北 1 保定市  36区编码关键字
 	public long diseaseId;//疾病ID
    public long serviceType;//服务类型(1咨询、2预约、3留观、4管家)
    /**
     * sortType 1 is the default order.
     */
    public int  sortType   ;//排序方式：1默认排序 2价格从高到低 3难易从高到低
}
