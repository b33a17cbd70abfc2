/*
 * EaseUser whose username is lower-cased before it is passed to the superclass; a null username
 * throws NullPointerException.
 */
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
