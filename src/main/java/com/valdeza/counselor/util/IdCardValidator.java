/*
 * Checks the format first, then the birth date, then the check character, and returns the message
 * of the first step that fails. The sex field and getBirthday change only when a call returns
 * "YES". After a failure they still hold the values of the last number that passed, or null if
 * none has.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18 位居民身份证号码校验（GB 11643）。validate 成功时返回 "YES"，并从号码读出性别与出生日期；
 * 否则返回原因。
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 性别文字（R.string.man / R.string.women），仅在校验成功后有效 */
    public String sex;
    private String birthday;

    public String validate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return "身份证号码应为18位";
        }
        String birth = idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects dates that do not exist, such as 1990-02-30, instead of rolling
        // them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date())) {
                return "身份证出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 134 gives 134 % 11 = 2, and CHECK_CODES.charAt(2) is 'X',
        // so the number must end in X or x.
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return "身份证校验码错误";
        }
        birthday = birth;
        // 第 17 位奇数为男，偶数为女
        sex = ISATApplication.getInstance().getString((idCard.charAt(16) - '0') % 2 == 1 ? R.string.man : R.string.women);
        return "YES";
    }

    /**
     * @return 出生日期 yyyy-MM-dd，仅在校验成功后有效
     */
    public String getBirthday() {
        return birthday;
    }
}
