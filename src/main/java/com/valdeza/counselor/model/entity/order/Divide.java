/*
 * Holds a revenue-split entry in public fields and offers display getters that shorten long names
 * and reformat the creation time.
 */
package com.valdeza.counselor.model.entity.order;

import android.text.TextUtils;

/**
 * Describe: 分账信息详情
 */


public class Divide {
    public long status;
    public String money;//金额
    public String servName;//服务名称
    public String timeCreate;//下单时间
    public String userName;//用户名或者机构昵称


    /**
     * 获取收入来源名称
     * @return
     */
    public String getName() {
        if(TextUtils.isEmpty(userName)){
            return "";
        }
        int length = userName.length();
        // Names of five or more chars keep the first two, an ellipsis and the last one, so
        // "abcdefg" becomes "ab...g"; four or fewer pass through unchanged.
        if(length>=5){
            return userName.substring(0,2) + "..." + userName.substring(length-1,length);
        }
        else{
            return userName;
        }
    }

    public String getServName() {
        if(TextUtils.isEmpty(servName)){
            return "";
        }
        int length = servName.length();
        // Applies the same shortening as getName, here to the service name.
        if(length>=5){
            return servName.substring(0,2) + "..." + servName.substring(length-1,length);
        }
        else{
            return servName;
        }
    }

    /**
     * 获取时间
     * @return
     */
    public String getTimeCreate() {
        if(TextUtils.isEmpty(timeCreate)){
            return "";
        }
        // Every "-" becomes ".", so "12-34" gives "12.34".
        return timeCreate.replaceAll("-", ".");
    }
}
