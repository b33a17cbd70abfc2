/*
 * Registration payload whose constructor sets fixed defaults for sysType, accountType and isCheck.
 * createRegisterReq fills account, key and code, plus the private equipment object built from
 * brand and equipment id. The no-argument constructor alone leaves equObj null.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.model.entity.user.Equipment;

public class RegisterRequest {

    public  long sysType ;
    private Equipment equObj ;
    public  String account;
    public  long accountType;
    public  int isCheck;
    public  String code;
    public  String key;


    public RegisterRequest() {
        sysType=1003105;
        accountType=1010102;
        isCheck=1;
    }

    /**
     * Parameter order is key, account, code, brand, equId; they are all strings, so swapped
     * arguments still compile.
     */
    public static  RegisterRequest createRegisterReq(String key,String account,String code,String brand ,String equId){
        RegisterRequest req = new  RegisterRequest();
        req.account = account;
        req.key = key;
        req.code = code;
        req.equObj = new Equipment(brand,equId);
        return req;
    }



}
