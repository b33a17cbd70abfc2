/*
 * Paged trade record list for the logged-in user, captured at construction, filtered by tradeType.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class RecordRequest  extends PageRequest {
   public  int tradeType;
   public long userId;//用户ID
    public  RecordRequest(){
        userId= ISATApplication.getLoginUserId();
    }
}
