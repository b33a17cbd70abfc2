package com.valdeza.counselor.model.param;

/**
 * busiType selects initial or final review using the codes in the comment.
 */
public class DocInoAuthRequest {
	public   long busiType;//业务类型 1000103216、终审,1000103203 = 初审,
    public   String  imgDataA;//执照1
    public   String  imgDataB;////执照2
	public   String idcard ;//证件号码
    public   String cardStart;//开始日期
    public   String cardEnd;//结束日期
    /**
     * Only these two fields use the listed 1000103209–1000103212 range.
     */
    public   String licensea;//	从业执照2  1000103209 -- 1000103212
    public   String licenseb;//从业执照2  1000103209 -- 1000103212
}
