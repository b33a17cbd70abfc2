/*
 * Only the length is checked, from 6 to 15 characters inclusive, not which characters are used.
 */
package com.valdeza.lib.validate;

/**
 * 登录密码格式校验
 */
public class PasswordValidator {

    /**
     * 密码长度为 6 到 15 位，与设置密码页的要求相同。
     */
    public static boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 15;
    }
}
