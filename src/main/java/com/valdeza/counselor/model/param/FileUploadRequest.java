package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

/**
 * busiId defaults to the current user; the file name and extension have fixed defaults.
 */
public class FileUploadRequest {
	public long busiId = ISATApplication.getLoginUserId();//  关联id 认证ID时用 AUTHOR_ID     1000103230 = 1000103208  业务ID  1000103231 = 1000103201 (ID)
	public String desp;//否    描述信息 
	public long orgId; //	该文件所属机构ID	否	
    public long busiType;//	关联模块 1 认证相关	
    public long recType;//照片分类 1 = APP-IOS   2=APP-Android  3=PC相关
    public String fileData	;//图片数据
    /**
     * The literal "random" is sent as the file name.
     */
    public String fileName = "random";//随机
    public String fileExt = "jpg";//文件扩展名 
 
	/**
	 * Only the category and data are required; everything else keeps its default.
	 */
	public FileUploadRequest(long recType,String fileData) {
		this.recType=recType;
		this.fileData=fileData;
	}
    
}
