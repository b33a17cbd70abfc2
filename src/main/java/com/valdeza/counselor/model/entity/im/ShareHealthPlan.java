/*
 * Public-field holder for a shared plan, whose image URL getter passes the field through
 * ISATApplication.nullToEmpty.
 */
package com.valdeza.counselor.model.entity.im;

import com.valdeza.counselor.ISATApplication;

public class ShareHealthPlan {

    public String imgUrl;
    public long planId;
    public String title;
    public String htmlContent;

    public String getImgUrl(){
        return ISATApplication.nullToEmpty(imgUrl);
    }

}
