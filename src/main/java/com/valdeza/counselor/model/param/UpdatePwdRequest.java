/*
 * Sent as the JSON body {"pwd":...}; a null pwd would be left out by Gson.
 */
package com.valdeza.counselor.model.param;

/**
 * Sets the logged-in user's new password (userPwdUpdate.mo); pwd is already hashed.
 */
public class UpdatePwdRequest {
    public String pwd;

    public UpdatePwdRequest(String pwd) {
        this.pwd = pwd;
    }
}
