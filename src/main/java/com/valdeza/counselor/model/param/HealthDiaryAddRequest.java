package com.valdeza.counselor.model.param;

import java.util.List;

/**
 * 添加修改日记请求
 */
//1000401101（日常生活）  1000401102（病况杂谈） 1000401103（用药礼仪） 1000401104(安慰鼓励) 1000401105（在读研究）
public class HealthDiaryAddRequest {
    /**
     * consultType is required when busiType is 1000401102.
     */
    public long familyId;//	家庭服务ID
    public long isPublic;//	0不共享 1共享
    public long busiType;//	关联模块 1000401101日常、1000401102病况杂谈
    public String content;//	日记内容
    public List<String> imgList;//	图片列表
    public long addUser;//	用户ID

    public long consultType;//	1.门诊留观 2.护理 3.复诊 4.住院留观  当busiType为1000401102,必填
    public String consultTypeName;//	复诊类型说明	其他请填写
    /**
     * numImg should be greater than 0.
     */
    public long numImg;//	病历图片数量	大于0的数字
    public String drName;//	医生姓名	
    public String medicaRecord;//	病历说明	
    public String medication;//	用药说明	
    public String timePublish;

    /**
     * Private no-arg constructor, so callers must supply familyId.
     */
    private HealthDiaryAddRequest() {

    }

    /**
     * Sets familyId; all other fields are filled afterwards.
     */
    public HealthDiaryAddRequest(long familyId) {
        this.familyId = familyId;
    }

}
