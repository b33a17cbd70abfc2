/*
 * Home search request: the constructor sets the keyword, and type and regCode are set afterwards.
 */
package com.valdeza.counselor.model.param;

public class HomeSearchRequest {
    public String key;//	关键字	A
    public int type;//0故障问题
    public String regCode;//客户地址码
    public HomeSearchRequest(String key){
        this.key=key;
    }
}
