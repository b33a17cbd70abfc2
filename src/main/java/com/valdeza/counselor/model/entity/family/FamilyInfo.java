/*
 * Describes one family member as seen by the current user, including the relation, edit and
 * verification statuses, ID number, profile data and user id. It travels between components as a
 * Parcelable, and it also serves as a SuspensionItem so it can appear in grouped contact lists.
 * For those lists it exposes userId as the account, name as the display name, photoUrl as the
 * photo and link as the description. getSuspensionTag supplies the group letter. getShowCard gives
 * a masked ID number for display.
 */
package com.valdeza.counselor.model.entity.family;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.PinyinConverter;

import java.util.List;

/**
 * 家庭信息
 */

public class FamilyInfo implements Parcelable,SuspensionItem {
    // 家庭ID
    public long familyId;
    // 用户与家庭的关系
    public long familyRelation;
    // 用户与家庭的关系名称
    public String familyRelationName;
    // 生活习惯补录状态
    public int dataEditStatus;
    // 本人家庭用户生活习惯补录状态
    public int userDataEditStatus;
    // 真实姓名验证状态
    public int verifyStatus;
    // 身份证验证状态
    public int idCardVerifyStatus;
    // 资料对外公开状态
    public int publicStatus;
    // 身份证号
    public String idCard;
    // 家庭成员名称
    public String name;
    // 家庭成员头像
    public String photoUrl;
    // 家庭成员性别
    public int gender;
    // 家庭成员生日
    public String birth;
    // 家庭成员联系电话
    public String link;
    // 家庭成员身高
    public long height;
    // 家庭成员体重
    public long weight;
    // 家庭成员血型
    public String blood;
    // 用户ID
    public long userId;

    public FamilyInfo() {}

    /**
     * The read order must mirror writeToParcel field for field (longs, ints and strings
     * interleaved as written). Any mismatch corrupts every value after it.
     */
    protected FamilyInfo(Parcel in) {
        familyId = in.readLong();
        familyRelation = in.readLong();
        familyRelationName = in.readString();
        dataEditStatus = in.readInt();
        userDataEditStatus = in.readInt();
        verifyStatus = in.readInt();
        idCardVerifyStatus = in.readInt();
        publicStatus = in.readInt();
        idCard = in.readString();
        name = in.readString();
        photoUrl = in.readString();
        gender = in.readInt();
        birth = in.readString();
        link = in.readString();
        height = in.readLong();
        weight = in.readLong();
        blood = in.readString();
        userId = in.readLong();
    }

    public static final Creator<FamilyInfo> CREATOR = new Creator<FamilyInfo>() {
        @Override
        public FamilyInfo createFromParcel(Parcel in) {
            return new FamilyInfo(in);
        }

        @Override
        public FamilyInfo[] newArray(int size) {
            return new FamilyInfo[size];
        }
    };

    /**
     * Every family member asks the list to show a section header.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(familyId);
        dest.writeLong(familyRelation);
        dest.writeString(familyRelationName);
        dest.writeInt(dataEditStatus);
        dest.writeInt(userDataEditStatus);
        dest.writeInt(verifyStatus);
        dest.writeInt(idCardVerifyStatus);
        dest.writeInt(publicStatus);
        dest.writeString(idCard);
        dest.writeString(name);
        dest.writeString(photoUrl);
        dest.writeInt(gender);
        dest.writeString(birth);
        dest.writeString(link);
        dest.writeLong(height);
        dest.writeLong(weight);
        dest.writeString(blood);
        dest.writeLong(userId);
    }

    /**
     * The account string is just the decimal user id, so userId 12345 gives "12345".
     */
    @Override
    public String getIMAccount() {
        return String.valueOf(userId);
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getIMName() {
        return name;
    }

    @Override
    public String getIMPhoto() {
        return getPhotoUrl();
    }

    @Override
    public String getIMDesc() {
        return link;
    }

    /**
     * This method, getTitlesName, getofficeTypeName and tagList return null here, so list code
     * must accept null for these members.
     */
    @Override
    public String getSetName() {
        return null;
    }

    @Override
    public int getDefaultRes() {
        return R.drawable.ic_im_default_user;
    }

    @Override
    public long getSysType() {
        return 1003104L;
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
        return null;
    }

    public String getPhotoUrl() {
        return ISATApplication.nullToEmpty(photoUrl);
    }

    /**
     * A null or empty name gives an empty tag. Otherwise only the first character of name is
     * converted by PinyinConverter, and the first character of that result is upper-cased. For
     * example, a converter result of "zhang" yields "Z".
     */
    @Override
    public String getSuspensionTag() {
        if(TextUtils.isEmpty(name)){
            return "";
        }
        return PinyinConverter.getInstance().toPinyin(name.substring(0, 1)).substring(0, 1).toUpperCase();
    }

    /**
     * Masking applies only when idCardVerifyStatus is 1, idCard is non-empty and its length is
     * exactly 18 or 15. If the characters do not fit the pattern, replaceAll finds no match and
     * returns the value unchanged.
     */
    public String getShowCard() {
        if (idCardVerifyStatus == 1 && !TextUtils.isEmpty(idCard)) {
            if (idCard.length() == 18) {
               // 18-digit form keeps the first 12 and last 2 digits, for example
               // 110101199001011234 becomes 110101199001****34; a trailing check letter X is kept
               // like a digit.
               return idCard.replaceAll("(\\d{12})\\d{4}(\\d[\\dXx])", "$1****$2");
            } else if (idCard.length() == 15) {
                // 15-digit form keeps the first 9 and last 2 digits and masks the 4 between them.
                return idCard.replaceAll("(\\d{9})\\d{4}(\\d{2})", "$1****$2");
            }
        }
        // Unverified, null, empty or other-length values are returned exactly as stored.
        return idCard;
    }
}
