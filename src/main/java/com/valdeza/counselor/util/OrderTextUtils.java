/*
 * Turns order state values into display strings from the application's string resources, and adds
 * small helpers for stage comparison, flag parsing and fund selection. The three text methods
 * compare the status as a String, so a null status throws, and they read resources through the
 * application instance.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.order.Fund;

import java.util.List;

public class OrderTextUtils {

    /**
     * @param status 订单状态：1，待支付；2，待确认接单；3，已接单服务中；4，已评价；5，已完成
     * @param cancelled 是否已取消
     * @param refundFlag 是否退款
     * @param hasPomiseService 是否有承诺性服务
     * @return 订单状态文字
     */
    public static String getOrderStatusText(String status,long cancelled,long refundFlag,long hasPomiseService){
        // Statuses "4" and "5" are tested first, so they show as complete whatever the refund or
        // cancel values. After that, refundFlag 0 takes the normal branch and any other value
        // takes the refund branch.
        if(status.equals("4")||status.equals("5")){
            return ISATApplication.getInstance().getString(R.string.complete);
        }else if(refundFlag==0){
            if(status.equals("1")){
                return ISATApplication.getInstance().getString(R.string.unpay);
            }else if(status.equals("2")){
                return ISATApplication.getInstance().getString(R.string.unconfirm);
            }else if(status.equals("3")){
                // In status "3", a hasPomiseService of exactly 2000103 picks the signed text
                // instead of the in-progress text.
                if(hasPomiseService == 2000103){
                    return ISATApplication.getInstance().getString(R.string.sign_success);
                }
                return ISATApplication.getInstance().getString(R.string.advicing);
            }
            return ISATApplication.getInstance().getString(R.string.complete);
        }else{
            // On the refund branch a positive cancelled count outranks every status; for example,
            // status "1" with cancelled 1 shows the cancelled text.
            if(cancelled>0){
                return ISATApplication.getInstance().getString(R.string.has_cancel);
            }else if(status.equals("1")){
                 return ISATApplication.getInstance().getString(R.string.complete_unpay);
            }else if(status.equals("2")){
                return ISATApplication.getInstance().getString(R.string.complete_unAccept);
            }else if(status.equals("3")){
                return ISATApplication.getInstance().getString(R.string.complete);
            }
            return ISATApplication.getInstance().getString(R.string.complete);
        }
    }

    /**
     * @param status 订单状态：1，待支付；2，待确认接单；3，已接单服务中；4，已评价；5，已完成
     * @return 操作 确认接单、联系患者、查看评论
     */
    public static String getOrderActionText(String status){
        // Statuses other than "2", "3" and "5" return the empty string.
        String action = "";
        if(status.equals("2")){
            action = ISATApplication.getInstance().getString(R.string.confirm_order);
        }else if(status.equals("3")){
            action = ISATApplication.getInstance().getString(R.string.contact_patient);
        }else if(status.equals("5")){
              action = ISATApplication.getInstance().getString(R.string.see_comment);
        }
        return action;
    }

    /**
     * @param status 订单状态：1，待支付；2，待确认接单；3，已接单服务中；4，已评价；5，已完成
     * @return  取消订单、终止服务
     */
    public static String getOrderCancelText(String status){
        String cancel = "";
        if(status.equals("2")){
            cancel = ISATApplication.getInstance().getString(R.string.cancel_order);
        }else if(status.equals("3")){
            cancel = ISATApplication.getInstance().getString(R.string.stop_service);
        }
        return cancel;
    }

    public static boolean isAtLeastStage2(int status){
        return status >=2;
    }

    public static boolean isAtLeastStage3(int status){
        return status >=3;
    }

    public static boolean isAtLeastStage4(int status){
        return status >=4;
    }

    /**
     * Any text that parses to a float above zero gives 1, so "0.5" gives 1. Zero, negatives, null
     * and unparsable text such as "abc" give 0, because the exception is swallowed.
     */
    public static long parsePositiveFlag(String refundFlag){
        long refund = 0;
        try{
            float flag = Float.valueOf(refundFlag);
            if(flag>0){
                refund = 1;
            }
        }catch (Exception e){

        }
        return refund;
    }

    public static Fund findPrimaryFund(List<Fund> funds){
        if(funds!=null&&funds.size()>0){
            Fund primaryFund = null;
            for(Fund fund:funds){
                // The loop never breaks, so when several funds have type 8103100 the last one
                // wins. The result is null when none match or when the list is null or empty.
                if(fund.fundType==8103100){
                    primaryFund = fund;
                }
            }
            return primaryFund;
        }
        return null;
    }
}
