/*
 * Represents a patient contact for the instant-messaging contact list. It extends ChildItem and
 * supplies the display, avatar and grouping values that list needs. The name, photo and account
 * getters read fields filled from data, while getSortLetters turns the first character of the
 * nickname into a capital pinyin letter that serves as the section tag. Parceling writes the
 * ChildItem part first and then this class's fields, and the Parcel constructor reads them back in
 * the same order.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.PinyinConverter;

import java.util.List;

public class PatientEntity extends ChildItem implements SuspensionItem {

    /**
     * 用户输入的标签
     */
    public List<TagInfo> tagList;


    // 基本
    public String setName;
    public String account; // 帐号
    public String nick; // 昵称
    public String faceUrl; // 用户头像Url
    public int gender; // 性别，1男2女3其他
    public long sysType; // 0表示全新病友、1表示全新医生、6表示内部病友、7表示内部医生

    public static final Creator<PatientEntity> CREATOR = new Creator<PatientEntity>() {
        @Override
        public PatientEntity createFromParcel(Parcel in) {
            return new PatientEntity(in);
        }

        @Override
        public PatientEntity[] newArray(int size) {
            return new PatientEntity[size];
        }
    };

    public PatientEntity() {
    }

    @Override
    public int getDefaultRes(){
        // The fallback avatar resource depends on both gender and sysType, so changing either
        // value changes the picture.
        return AvatarResources.getUserAvatar(gender,sysType);
    }

    @Override
    public String getIMAccount() {
        return account;
    }

    @Override
    public String getIMName() {
        return nick;
    }

    @Override
    public String getShowName() {
        return nick;
    }

    @Override
    public String getIMPhoto() {
        // Passes faceUrl through ISATApplication.nullToEmpty; getPhotoUrl delegates here, so both
        // return the same value.
        return ISATApplication.nullToEmpty(faceUrl);
    }

    @Override
    public String getPhotoUrl() {
        return getIMPhoto();
    }

    @Override
    public String getIMDesc() {
        // Patients carry no description, title or office type, so this getter and the next two
        // return null.
        return null;
    }

    @Override
    public String getSetName() {
        return setName;
    }

    @Override
    public String getTitlesName() {
        return null;
    }

    @Override
    public String getofficeTypeName() {
        return null;
    }

    @Override
    public List<TagInfo> tagList() {
        return tagList;
    }

    @Override
    public long getSysType() {
        return sysType;
    }

    @Override
    public long getUserId() {
        // The user id is the account string parsed as a number. A null or non-numeric account
        // makes Long.valueOf throw, the exception is swallowed and 0 is returned: "10023" gives
        // 10023, "abc" gives 0.
        try {
            return Long.valueOf(account);
        }catch (Exception e){
        }
        return 0;
    }

    @Override
    public boolean isShowSuspension(){
        return true;
    }

    // 得到类中含有汉子的首字母（且首字母为大写）
    public String getSortLetters() {
        // A null or empty nickname gives "". Otherwise only the first character is converted to
        // pinyin, and the first letter of that result is upper-cased.
        String letters = nick;
        if (TextUtils.isEmpty(letters)) {
            return "";
        }
        String pinyin = PinyinConverter.getInstance().toPinyin(letters.substring(0,1));
        String sortString = pinyin.substring(0,1).toUpperCase();
        return sortString;
    }

    @Override
    public String getSuspensionTag() {
        // The section tag is the same letter that getSortLetters produces, so entries sorted by
        // that letter form contiguous groups.
        return getSortLetters();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent ChildItem state is written first. The Parcel constructor calls super(in)
        // first for the same reason, and the two sequences must stay in step.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.tagList);
        dest.writeString(this.setName);
        dest.writeString(this.account);
        dest.writeString(this.nick);
        dest.writeString(this.faceUrl);
        dest.writeInt(this.gender);
        dest.writeLong(this.sysType);
    }

    protected PatientEntity(Parcel in) {
        super(in);
        // Pairs with writeTypedList above; TagInfo.CREATOR rebuilds each tag.
        this.tagList = in.createTypedArrayList(TagInfo.CREATOR);
        this.setName = in.readString();
        this.account = in.readString();
        this.nick = in.readString();
        this.faceUrl = in.readString();
        this.gender = in.readInt();
        this.sysType = in.readLong();
    }

}
