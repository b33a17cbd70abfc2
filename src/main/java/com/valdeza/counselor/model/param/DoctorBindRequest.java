package com.valdeza.counselor.model.param;

/**
 * type 1 binds and 2 unbinds an account to authorId.
 */
public class DoctorBindRequest {

	public String account;//	医护人员账号	A
	public String password;//	 医护人员登录密码	A 
	public long authorId;//	授权ID	A
	public long type;//操作类型 1-绑定 2-解绑
}
