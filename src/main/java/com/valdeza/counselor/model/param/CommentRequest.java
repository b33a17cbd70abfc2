package com.valdeza.counselor.model.param;

//pageNum=0&pageSize=10&onlyDoc=0&conId=1
public class CommentRequest {

	/**
	 * pageNum and pageSize default to 0 unless set by the caller.
	 */
	public  long pageNum;//页码
 	public  long pageSize;//每页数量
	/**
	 * Sent as a boolean, not a 0/1 code.
	 */
	public boolean onlyDoc;//true只看科室评论  FALCE 全部评论  
	public long con_id;//文章ID 
}
