/*
 * Holds a user's profile as public fields. getShowCard gives a display form of the ID card number
 * with its middle digits masked.
 */
package com.hyphenate.easeui.Item;

import android.text.TextUtils;

public class UserInfo {

    public long userId;
    public String userName;
    public String tid;
    public String mobile;
    public String email;
    public String pwd;
    public int pwdStatus;
    public String photoUrl;
    public String nickName;
    public String idCard;
    public long familyId;
    public String account;
    public long publicStatus;
    public String idCardAuth;
    public String birth;
    public int status;
    public long timeUpdate;
    public String link;
    public int gender;
    public String regProv;
    public String regCity;
    public String regCounty;
    public long weight;
    public long height;
    public String blood;

    public String imUserSign;

    /**
     * For 18 characters, the first 12 digits and the last two stay, and the final one may be X or
     * x; for example, 123456789012345678 becomes 123456789012****78. If the pattern does not
     * match, the text comes back unmasked. When idCardAuth is empty or has another length, idCard
     * is returned instead.
     */
    public String getShowCard() {
        if (!TextUtils.isEmpty(idCardAuth)) {
            if (idCardAuth.length() == 18) {
                return idCardAuth.replaceAll("(\\d{12})\\d{4}(\\d[\\dXx])", "$1****$2");
            } else if (idCardAuth.length() == 15) {
                // For length 15 this keeps the first 9 and the last 2 digits, and the 4 in between
                // are masked.
                return idCardAuth.replaceAll("(\\d{9})\\d{4}(\\d{2})", "$1****$2");
            }
        }
        return idCard;
    }
}
