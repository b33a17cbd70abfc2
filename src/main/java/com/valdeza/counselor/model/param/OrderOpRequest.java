/*
 * Operation on one service order, built from a service id and a description. The user id is taken
 * from the login at construction, and opType, stepType and status carry fixed defaults.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

/**
 * 接单
 */

public class OrderOpRequest {
    public   long  opType=3;//3.接单
    public long stepType=2006101100;
    public  long status=1;
    public  String desp;


    public  long userId;
    public long servId;

    /**
     * userId is set here rather than passed in, so it always reflects the login at the moment of
     * construction.
     */
    public  OrderOpRequest(long servId,String desp){
        this.servId=servId;
        this.desp=desp;
        this.userId= ISATApplication.getLoginUserId();
    }



}
