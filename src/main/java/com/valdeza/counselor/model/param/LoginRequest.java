/*
 * Login payload built by a static factory, which calls the constructor and then attaches an
 * Equipment made from the device name and model; loginType picks account-password or key-based
 * login.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.user.Equipment;

/**
 * 登录请求参数
 */
//1000100 = 1000100101-1000100106    验证码登录1000100104, 密码登录1000100105
public class LoginRequest{
    private long loginType;
    /**
     * sysType has no setter or constructor argument here, so it keeps this preset value.
     */
    private long sysType = 1003105L;//	系统类型
    
    //loginType==1000100105时
    private String account;//	帐号
    private String pwd;//	密码

    //loginType!=1000100105时
    private String key;//同意接口返回的key

    //再次登陆的设备信息
    private Equipment equObj;

    /**
     * equName and equModel go only into the Equipment object and are not stored as request fields.
     */
    public static LoginRequest createLoginRequest(String account, String pwd,
			String key,String equName, String equModel, int loginType) {
		
		LoginRequest loginRequest = new LoginRequest(account, pwd, key,loginType);
		loginRequest.setEquObj(new Equipment(equName, equModel));
		return loginRequest;
		
	}
    
    /**
     * The code argument is stored as key, and the int type is widened into loginType.
     */
    public LoginRequest(String account, String pwd, String code, int type) {
        super();
        this.account = account;
        this.pwd = pwd;
        this.key = code;
        loginType = type;
    }

    public String getAccount() {
        return account;
    }

    public Equipment getEquObj() {
        return equObj;
    }

    public String getKey() {
        return key;
    }

    public String getPwd() {
        return pwd;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setEquObj(Equipment equObj) {
        this.equObj = equObj;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


}
