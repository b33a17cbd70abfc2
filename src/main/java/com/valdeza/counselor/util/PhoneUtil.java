/*
 * Checks the format of mainland mobile numbers and stores the log-in account in preferences.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;

/**
 * 手机号校验与保存
 */
public class PhoneUtil {

    /**
     * 中国大陆手机号：以 1 开头的 11 位数字。null 视为无效。
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 保存登录账号，下次打开登录页时填入（键 "account"）。
     */
    public static void savePhone(String phone) {
        // Stores whatever string it is given, using the application instance, so callers need no
        // Context.
        PrefsHelper.saveString(ISATApplication.getInstance(), "account", phone);
    }
}
