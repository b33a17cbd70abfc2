/*
 * Password reset form; the constructor sets type to 1 and captures the logged-in user id, while
 * the caller fills the code, password and key.
 */
package com.valdeza.counselor.model.param;

import com.valdeza.counselor.ISATApplication;

/**
 * description：重置密码
 */

public class PwdResetRequest {
        public long userId;
        public String code;
        public String pwd;
        public  String key;
        public int type;
        public PwdResetRequest() {
        type=1;
        userId= ISATApplication.getLoginUserId();
}
}
