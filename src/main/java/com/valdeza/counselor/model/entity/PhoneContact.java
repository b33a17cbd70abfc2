/*
 * Pairs a phone contact with an optional UserInfo and provides a sort letter for alphabetical
 * lists.
 */
package com.valdeza.counselor.model.entity;

import android.text.TextUtils;

import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.PinyinConverter;

public class PhoneContact {

    public UserInfo userInfo;  // 实体 若为 null 表示为非好友列表

    // 非好友的字段
    public long    familyId;
    public long    relId;
    public String  name;
    public String phone;

    // 得到名字首字的拼音首字母
    public String getSortLetters() {
        // The letter comes from name, not from userInfo, and unlike in PatientEntity it is not
        // upper-cased. A null or empty name gives "".
        String letters = name;
        if (TextUtils.isEmpty(letters)) {
            return "";
        }
        String pinyin = PinyinConverter.getInstance().toPinyin(letters.substring(0,1));
        String sortString = pinyin.substring(0,1);
        return sortString;
    }
}
