/*
 * Represents a user both as a row of the USER table and as a Parcelable that can be passed between
 * Android components, and builds the display text used in contact lists and chat. Fields marked
 * with @Column are mapped to the table, while the rest travel only through the parcel. Name,
 * title, phone and id-card getters derive their text from several fields, with fallbacks and
 * masking. getSortLetters supplies the letter used as the suspension header tag. Equality and
 * hashing use userId alone, while ordering uses teamUserType.
 */
package com.valdeza.counselor.model.entity.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.PinyinConverter;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.im.ChildItem;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;

import java.util.List;
import java.util.Locale;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "USER")
public class UserInfo extends ChildItem implements Parcelable, Comparable<UserInfo>,
        SuspensionItem {

    /**
     * userId is the table key and is assigned by the caller rather than generated (autoGen is
     * false); equals, hashCode and the IM account all derive from it.
     */
    @Column(name = "userId", isId = true, autoGen = false)
    public long userId;
    @Column(name = "account")
    public String account;
    @Column(name = "userName")
    public String userName;
    @Column(name = "nickName")
    public String nickName;
    @Column(name = "gender")
    public int gender;
    @Column(name = "idCard")
    public String idCard;
    @Column(name = "birth")
    public String birth;
    @Column(name = "photoUrl")
    public String photoUrl;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "email")
    public String email;
    @Column(name = "link")
    public String link;
    @Column(name = "regProv")
    public String regProv;
    @Column(name = "regCity")
    public String regCity;
    @Column(name = "regCounty")
    public String regCounty;
    @Column(name = "status")
    public int status;
    @Column(name = "pwd")
    public String pwd;
    @Column(name = "timeUpdate")
    public long timeUpdate;
    @Column(name = "imUserSign")
    public String imUserSign;
    @Column(name = "tid")
    public String tid;
    @Column(name = "pwdStatus")
    public int pwdStatus;
    public long familyId;
    public long height;
    public long weight;
    public String blood;
    public long publicStatus;
    public String idCardAuth;
    @Column(name = "age")
    public long age;
    /**
     * Kept private and reached through getExpertObj and setExpertObj; it is parcelled with the
     * DoctorDetail class loader.
     */
    private DoctorDetail expertObj;
    public List<Contact> userAccountList;
    public String titlesName;//职称
    public String officeTypeName;//科室类型名称

    public String orgNames;
    public String departmentName;

    public long sysType;
    //组名
    public String setName;
    public long setid;
    public List<TagInfo> tagList;
    //备注
    public String remarks;
    public String describe;
    public String sortLetters;

    public long teamUserType;

    /**
     * Chooses which pair of fields getIMDesc shows; it is false until set or read from a parcel.
     */
    public boolean sameOrg = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass state; a
     * field added, removed or moved in one method must change identically in the other, or every
     * later value is read from the wrong position.
     */
    protected UserInfo(Parcel in) {
        super(in);
        userId = in.readLong();
        account = in.readString();
        userName = in.readString();
        nickName = in.readString();
        gender = in.readInt();
        idCard = in.readString();
        birth = in.readString();
        photoUrl = in.readString();
        mobile = in.readString();
        email = in.readString();
        link = in.readString();
        regProv = in.readString();
        regCity = in.readString();
        regCounty = in.readString();
        status = in.readInt();
        pwd = in.readString();
        timeUpdate = in.readLong();
        imUserSign = in.readString();
        tid = in.readString();
        pwdStatus = in.readInt();
        familyId = in.readLong();
        height = in.readLong();
        weight = in.readLong();
        blood = in.readString();
        publicStatus = in.readLong();
        idCardAuth = in.readString();
        age = in.readLong();
        expertObj = in.readParcelable(DoctorDetail.class.getClassLoader());
        userAccountList = in.createTypedArrayList(Contact.CREATOR);
        titlesName = in.readString();
        officeTypeName = in.readString();
        orgNames = in.readString();
        departmentName = in.readString();
        sysType = in.readLong();
        setName = in.readString();
        setid = in.readLong();
        tagList = in.createTypedArrayList(TagInfo.CREATOR);
        remarks = in.readString();
        describe = in.readString();
        sortLetters = in.readString();
        teamUserType = in.readLong();
        sameOrg = in.readByte() != 0;
    }

    /**
     * Returns the account string of the first linked account whose type matches; no list, an empty
     * list or no match gives an empty string, never null.
     */
    public String getBindPhone() {
        if (userAccountList != null && userAccountList.size() > 0)
            for (Contact userAccount : userAccountList) {
                // 1010102 marks a mobile phone account
                if (userAccount.accountType == 1010102L) {
                    return userAccount.account;
                }
            }
        return "";
    }

    public String getBindPhone(boolean isEncrypt) {
        String phone = getBindPhone();
        if (TextUtils.isEmpty(phone))
            return phone;

        if (isEncrypt) {
            // Masks the first run of eleven digits and keeps its first three: 13812345678 becomes
            // 138********. A phone with fewer than eleven consecutive digits comes back unchanged.
            return phone.replaceAll("(\\d{3})\\d{8}", "$1********");
        }

        return phone;
    }

    @Override
    public String getSetName() {
        return null;
    }

    @Override
    public List<TagInfo> tagList() {
        return null;
    }

    @Override
    public int getDefaultRes() {
        // Picks the fallback avatar from gender and sysType together.
        return AvatarResources.getUserAvatar(gender, sysType);
    }

    /**
     * Lets Android rebuild a UserInfo, or an array of them, from a parcel through the protected
     * constructor.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public UserInfo() {
    }

    /**
     * Prefers the real name over the nickname, the opposite order from getName; both methods fall
     * back to an empty string.
     */
    public String getDocName() {
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return "";
    }

    public DoctorDetail getExpertObj() {
        return expertObj;
    }

    public String getOfficeTypeName() {
        // Treats an empty value and one fixed placeholder string alike, returning an empty string
        // so callers can test with isEmpty.
        return !TextUtils.isEmpty(officeTypeName)
                && !officeTypeName.equals("无级别") ? officeTypeName : "";
    }

    public void setExpertObj(DoctorDetail expertObj) {
        this.expertObj = expertObj;
    }

    @Override
    public String getPhotoUrl() {
        return ISATApplication.nullToEmpty(photoUrl);
    }

    /**
     * Tries nickname, real name, mobile, then email, and returns the first that is non-empty.
     */
    public String getName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        } else if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else if (!TextUtils.isEmpty(mobile)) {
            return mobile;
        } else if (!TextUtils.isEmpty(email)) {
            return email;
        }

        return "";
    }

    public String getSortLetters() {
        String showName = getDocName();

        if (TextUtils.isEmpty(showName)) {
            return "";
        } else {
            // Converts the first character of the display name with PinyinConverter and keeps the
            // first letter, uppercased, so the header letter follows the same name getDocName
            // chooses.
            return PinyinConverter.getInstance().toPinyin(showName.substring(0, 1)).substring(0, 1).toUpperCase();
        }
    }

    @Override
    public String getShowName() {
        return getDocName();
    }

    /**
     * 用于展示：工作单位 | 科室类型 | 部门 | 职称
     */
    public String getShowTitle(boolean showTitle) {
        StringBuilder builder = new StringBuilder();
        // orgNames always forms the first segment and is appended without a check; later segments
        // get a " | " separator only when non-empty. For example, org A, office type B, no
        // department and title C with showTitle true gives "A | B | C".
        builder.append(orgNames);

        // The test goes through getOfficeTypeName, so the placeholder value is skipped, but the
        // raw field is what gets appended.
        if (!TextUtils.isEmpty(getOfficeTypeName())) {
            builder.append(" | " + officeTypeName);
        }

        if (!TextUtils.isEmpty(departmentName)) {
            builder.append(" | " + departmentName);
        }

        if (!TextUtils.isEmpty(titlesName) && showTitle) {
            builder.append(" | " + titlesName);
        }

        return builder.toString();
    }

    public String getRealName() {
        return userName;
    }

    public String getShowCard() {
        if (!TextUtils.isEmpty(idCardAuth)) {
            // Eighteen-digit ids keep the first twelve and last two digits, with four masked in
            // between. Fifteen-digit ids keep nine and two. An id with any other length, or with
            // non-digits, falls through to the raw idCard field.
            if (idCardAuth.length() == 18)
                return idCardAuth.replaceAll("(\\d{12})\\d{4}(\\d[\\dXx])", "$1****$2");
            else if (idCardAuth.length() == 15) {
                // For example, 110101900307123 becomes 110101900****23.
                return idCardAuth.replaceAll("(\\d{9})\\d{4}(\\d{2})", "$1****$2");
            }
        }

        // Reached when idCardAuth is empty or is neither 18 nor 15 characters long.
        return idCard;
    }

    @Override
    public long getSysType() {
        return sysType;
    }

    @Override
    public String getTitlesName() {
        return titlesName;
    }

    @Override
    public String getofficeTypeName() {
        return officeTypeName;
    }

    @Override
    public boolean isShowSuspension() {
        // Every user shows a header, tagged by getSortLetters.
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return getSortLetters();
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getIMAccount() {
        // The IM account is the decimal text of userId; an id of 10025 gives "10025".
        return String.valueOf(userId);
    }

    @Override
    public String getIMName() {
        return getDocName();
    }

    @Override
    public String getIMDesc() {
        // Users in the same organization show department and title; others show organization and
        // department. The two parts are separated by three spaces, and a null part prints as the
        // text null.
        return String.format(Locale.CHINA, "%s   %s",
                sameOrg ? departmentName : orgNames,
                sameOrg ? titlesName : departmentName);
    }

    @Override
    public String getIMPhoto() {
        return getPhotoUrl();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field, starting with the superclass state.
        super.writeToParcel(dest, flags);
        dest.writeLong(userId);
        dest.writeString(account);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeInt(gender);
        dest.writeString(idCard);
        dest.writeString(birth);
        dest.writeString(photoUrl);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(link);
        dest.writeString(regProv);
        dest.writeString(regCity);
        dest.writeString(regCounty);
        dest.writeInt(status);
        dest.writeString(pwd);
        dest.writeLong(timeUpdate);
        dest.writeString(imUserSign);
        dest.writeString(tid);
        dest.writeInt(pwdStatus);
        dest.writeLong(familyId);
        dest.writeLong(height);
        dest.writeLong(weight);
        dest.writeString(blood);
        dest.writeLong(publicStatus);
        dest.writeString(idCardAuth);
        dest.writeLong(age);
        dest.writeParcelable(expertObj, flags);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(userAccountList);
        dest.writeString(titlesName);
        dest.writeString(officeTypeName);
        dest.writeString(orgNames);
        dest.writeString(departmentName);
        dest.writeLong(sysType);
        dest.writeString(setName);
        dest.writeLong(setid);
        dest.writeTypedList(tagList);
        dest.writeString(remarks);
        dest.writeString(describe);
        dest.writeString(sortLetters);
        dest.writeLong(teamUserType);
        // Stored as byte 1 for true and 0 for false.
        dest.writeByte((byte) (sameOrg ? 1 : 0));
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", gender=" + gender +
                ", photoUrl='" + photoUrl + '\'' +
                ", pwd='" + pwd + '\'' +
                ", regCity='" + regCity + '\'' +
                ", regCounty='" + regCounty + '\'' +
                ", timeUpdate=" + timeUpdate +
                ", tid='" + tid + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UserInfo) {
            // Two users are equal when their ids match, whatever their other fields; any other
            // object falls back to the superclass comparison.
            return userId == ((UserInfo) o).userId;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of userId, so users that are equal by id get the same hash.
        return String.valueOf(userId).hashCode();
    }

    @Override
    public int compareTo(@NonNull UserInfo userInfo) {
        // Orders only by teamUserType, ascending; users with the same type compare as 0 even when
        // their ids differ.
        if (teamUserType > userInfo.teamUserType) {
            return 1;
        } else if (teamUserType < userInfo.teamUserType) {
            return -1;
        } else {
            return 0;
        }
    }

    public boolean isUser() {
        if (userAccountList != null && userAccountList.size() > 0)
            for (Contact userAccount : userAccountList) {
                // Returns true as soon as any linked account carries this system type; no list, an
                // empty list or no match gives false.
                if (userAccount.sysType == 1003104L) {
                    return true;
                }
            }
        return false;
    }
}
