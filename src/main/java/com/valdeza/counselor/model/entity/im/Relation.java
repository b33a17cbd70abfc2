/*
 * Represents one contact relation (id, IM account, nickname, avatar URL, remark name, phones, pin
 * flag, gender, role code and a list type) as a SuspensionItem that can also be parceled.
 * getSuspensionTag groups entries by the upper-cased first pinyin letter of the nickname.
 * getDefaultRes picks a fallback avatar from gender and role, and the IM getters expose the
 * account, the nick and a null-safe face URL. Several interface methods return only null or 0
 * here. The parcel writes type before gender and sysType, and the Parcel constructor must read in
 * that same order.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.PinyinConverter;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;

import java.util.List;

public class Relation implements Parcelable, SuspensionItem {
    public long relId;      //关系id
    public String account;    //关系帐号
    public String nick;
    public String faceUrl;  //关系头像
    public String name;     //好友备注
    public String mobile;
    public String mobileUrgent;
    public String remark;
    public long sortTop;   //是否置顶（1置顶 0默认）
    public int gender; //用户性别（1：男  2：女）
    public long sysType; //工作角色标识 10推广经理 20同行 30渠道 39渠道病人;40咨询医生 51企业医生 55个人医生 59 个人病人;70服务公司86健康顾问
    public int type;

    /**
     * Only type is set here. Every other field keeps its default of null or 0 until assigned.
     */
    public Relation(int userType) {
        type = userType;
    }

    /**
     * Returns true for every instance.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        // A null or empty nick yields an empty tag instead of a letter.
        if (TextUtils.isEmpty(nick)) {
            return "";
        } else {
            // Only the first character of the nickname is converted. For example, a nick whose
            // first character has pinyin starting with "z" gets the tag "Z".
            String Firstname = nick.substring(0, 1);
            // Assumes toPinyin returns at least one character; an empty result would make
            // substring(0, 1) throw.
            String FirstPinyin = PinyinConverter.getInstance().toPinyin(Firstname).substring(0, 1).toUpperCase();
            return FirstPinyin;
        }
    }

    @Override
    public int getDefaultRes() {
        // The avatar depends on both gender (1 male, 2 female per the field comment) and the
        // sysType role code, resolved by AvatarResources.
        return AvatarResources.getUserAvatar(gender, sysType);
    }

    /**
     * Gives relId as a decimal string, for example 42 becomes "42".
     */
    public String getStringId(){
        return String.valueOf(relId);
    }
    @Override
    public String getIMAccount() {
        return account;
    }

    @Override
    public String getIMName() {
        return nick;
    }

    /**
     * Goes through getFaceUrl, so a null faceUrl is reported as an empty string.
     */
    @Override
    public String getIMPhoto() {
        return getFaceUrl();
    }

    /**
     * Returns null, so callers must handle a missing description.
     */
    @Override
    public String getIMDesc() {
        return null;
    }

    public String getFaceUrl() {
        return ISATApplication.nullToEmpty(faceUrl);
    }

    @Override
    public long getSysType() {
        return sysType;
    }


    /**
     * tagList, getTitlesName, getSetName and getofficeTypeName all return null for a relation, so
     * callers must handle null from each.
     */
    @Override
    public List<TagInfo> tagList() {
        return null;
    }

    @Override
    public String getTitlesName() {
        return null;
    }

    @Override
    public String getSetName() {
        return null;
    }

    @Override
    public String getofficeTypeName() {
        return null;
    }

    /**
     * Returns 0 and does not use relId. getStringId gives the relation id as text.
     */
    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.relId);
        dest.writeString(this.account);
        dest.writeString(this.nick);
        dest.writeString(this.faceUrl);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.mobileUrgent);
        dest.writeString(this.remark);
        dest.writeLong(this.sortTop);
        dest.writeInt(this.type);
        dest.writeInt(this.gender);
        dest.writeLong(this.sysType);
    }

    /**
     * The no-arg constructor leaves type at 0, unlike Relation(int), which sets it.
     */
    public Relation() {
    }

    /**
     * Reads the same sequence as writeToParcel, so the two must stay aligned when fields are
     * added.
     */
    protected Relation(Parcel in) {
        this.relId = in.readLong();
        this.account = in.readString();
        this.nick = in.readString();
        this.faceUrl = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.mobileUrgent = in.readString();
        this.remark = in.readString();
        this.sortTop = in.readLong();
        this.type = in.readInt();
        this.gender = in.readInt();
        this.sysType = in.readLong();
    }

    public static final Parcelable.Creator<Relation> CREATOR = new Parcelable.Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel source) {
            return new Relation(source);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };
}
