/*
 * Pairs a news id with the logged-in user's id, which the constructor captures from
 * ISATApplication.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

public class NewsStatRequest {
    public long userId;
    public long newsId;
    public NewsStatRequest(long newsId){
        // The id is copied when the object is built, so later login changes do not update it.
        this.userId= ISATApplication.getLoginUserId();
        this.newsId=newsId;
    }
}
