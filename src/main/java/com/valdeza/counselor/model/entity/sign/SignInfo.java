/*
 * Models one signing record: contract and packages, team, client and guardian details,
 * cancellation, registration, deadlines and linked users. It travels between Android components as
 * a Parcel. Display helpers derive text from raw fields: getShowCard masks the ID number into
 * showName, initCardNumberAndName sets showName and firstName, and getShortTime trims registTime.
 * showName is shared state, because getShowCard writes it and initCardNumberAndName overwrites it,
 * so call them before reading showName. writeToParcel and the Parcel constructor must keep one
 * field order, including the nested lists and team.
 */
package com.valdeza.counselor.model.entity.sign;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.List;

public class SignInfo implements Parcelable {

    public long signId;
    public long contId;
    public long packNum;
    public String contPackName;
    public List<PackInfo> signPackList;
    public TeamInfo teamObj;
    public int status;
    public long isEnd;
    public String money;
    private String idCardImg;
    public String clientName;
    public String clientSex;
    public String clientNation;
    public String clientBirth;
    public int clientAge;
    public String clientAddress;
    public String clientIdCard;
    public String clientSsc;
    public String linkTel;
    public String linkAddress;
    public long cancelStatus;
    public String cancelTime;
    public String cancelDesp;
    public String registTime;
    public String dateStart;
    public String dateEnd;
    public String contUrl;
    public String guardianName;
    public String guardianIdCard;
    public long guardianRelation;
    public String guardianRelationName;
    public String teamName;
    public long leaderId;
    public long registTp;
    public String registUser;
    public long userId;
    public String photoUrl;
    public String payDeadTime;
    public String confirmDeadTime;
    public long orgId;
    public String orgNames;
    public List<UserInfo> userList;
    public long regisUserId; //预约人Id
    public String spareTel;//备用电话
    public String firstName;  //名字的首字
    /**
     * Written by getShowCard and initCardNumberAndName; stays null if neither finds a name or a
     * usable ID number.
     */
    public String showName;  //显示的名字

    public SignInfo() {
    }

    /**
     * Returns idCardImg passed through ISATApplication.nullToEmpty rather than the raw field.
     */
    public String getIdCardImg() {
        return ISATApplication.nullToEmpty(idCardImg);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and in either case this returns the
     * literal 无 in place of a blank.
     */
    public String getRegistUser() {
        if (TextUtils.isEmpty(registUser)) {
            return "无";
        }
        return registUser;
    }

    /**
     * Keeps the first 16 characters of registTime only when it is longer than 17 characters. A
     * 19-character value loses its last 3 characters. Null, or any string of 17 or fewer
     * characters, yields an empty string.
     */
    public String getShortTime() {
        if (registTime != null && registTime.length() > 17) {
            return registTime.substring(0, 16);
        }
        return "";
    }

    /**
     * Masks the middle four digits of an 18- or 15-character ID number, stores the result in
     * showName and returns it. With 18 characters, 123456789012345678 becomes 123456789012****78;
     * with 15, 123456789012345 becomes 123456789****45. A string that does not match the pattern
     * is left unchanged by replaceAll. For an empty ID or any other length, showName is returned
     * untouched and may be null.
     */
    public String getShowCard() {
        if (!TextUtils.isEmpty(clientIdCard)) {
            if (clientIdCard.length() == 18) {
                showName = clientIdCard.replaceAll("(\\d{12})\\d{4}(\\d[\\dXx])", "$1****$2");
            } else if (clientIdCard.length() == 15) {
                showName = clientIdCard.replaceAll("(\\d{9})\\d{4}(\\d{2})", "$1****$2");
            }
        }
        return showName;
    }

    /**
     * Returns photoUrl passed through ISATApplication.nullToEmpty.
     */
    public String getUserAva() {
        return ISATApplication.nullToEmpty(photoUrl);
    }

    /***
     * 初始化显示的名字和首字
     */
    public void initCardNumberAndName() {

        // With no client name but an ID number, showName becomes the masked ID and firstName a
        // placeholder string resource. When both are empty neither field changes, so earlier or
        // parceled values remain.
        if (TextUtils.isEmpty(clientName)) {
            if (!TextUtils.isEmpty(clientIdCard)) {
                showName = getShowCard();
                firstName = ISATApplication.getInstance().getString(R.string.some_one);
            }
        } else {
            // A non-empty name takes precedence over the ID number, and firstName takes its first
            // character.
            showName = clientName;
            firstName = showName.substring(0, 1);
        }
    }

    public void setIdCardImg(String idCardImg) {
        this.idCardImg = idCardImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.signId);
        dest.writeLong(this.contId);
        dest.writeLong(this.packNum);
        dest.writeString(this.contPackName);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.signPackList);
        // Read back with TeamInfo's class loader so its CREATOR can be found.
        dest.writeParcelable(this.teamObj, flags);
        dest.writeInt(this.status);
        dest.writeLong(this.isEnd);
        dest.writeString(this.money);
        dest.writeString(this.idCardImg);
        dest.writeString(this.clientName);
        dest.writeString(this.clientSex);
        dest.writeString(this.clientNation);
        dest.writeString(this.clientBirth);
        dest.writeInt(this.clientAge);
        dest.writeString(this.clientAddress);
        dest.writeString(this.clientIdCard);
        dest.writeString(this.clientSsc);
        dest.writeString(this.linkTel);
        dest.writeString(this.linkAddress);
        dest.writeLong(this.cancelStatus);
        dest.writeString(this.cancelTime);
        dest.writeString(this.cancelDesp);
        dest.writeString(this.registTime);
        dest.writeString(this.dateStart);
        dest.writeString(this.dateEnd);
        dest.writeString(this.contUrl);
        dest.writeString(this.guardianName);
        dest.writeString(this.guardianIdCard);
        dest.writeLong(this.guardianRelation);
        dest.writeString(this.guardianRelationName);
        dest.writeString(this.teamName);
        dest.writeLong(this.leaderId);
        dest.writeLong(this.registTp);
        dest.writeString(this.registUser);
        dest.writeLong(this.userId);
        dest.writeString(this.photoUrl);
        dest.writeString(this.payDeadTime);
        dest.writeString(this.confirmDeadTime);
        dest.writeLong(this.orgId);
        dest.writeString(this.orgNames);
        dest.writeTypedList(this.userList);
        dest.writeString(this.firstName);
        dest.writeString(this.showName);
    }

    /**
     * Mirrors writeToParcel with one read per write; a change of order or type on either side
     * shifts every later field.
     */
    protected SignInfo(Parcel in) {
        this.signId = in.readLong();
        this.contId = in.readLong();
        this.packNum = in.readLong();
        this.contPackName = in.readString();
        this.signPackList = in.createTypedArrayList(PackInfo.CREATOR);
        this.teamObj = in.readParcelable(TeamInfo.class.getClassLoader());
        this.status = in.readInt();
        this.isEnd = in.readLong();
        this.money = in.readString();
        this.idCardImg = in.readString();
        this.clientName = in.readString();
        this.clientSex = in.readString();
        this.clientNation = in.readString();
        this.clientBirth = in.readString();
        this.clientAge = in.readInt();
        this.clientAddress = in.readString();
        this.clientIdCard = in.readString();
        this.clientSsc = in.readString();
        this.linkTel = in.readString();
        this.linkAddress = in.readString();
        this.cancelStatus = in.readLong();
        this.cancelTime = in.readString();
        this.cancelDesp = in.readString();
        this.registTime = in.readString();
        this.dateStart = in.readString();
        this.dateEnd = in.readString();
        this.contUrl = in.readString();
        this.guardianName = in.readString();
        this.guardianIdCard = in.readString();
        this.guardianRelation = in.readLong();
        this.guardianRelationName = in.readString();
        this.teamName = in.readString();
        this.leaderId = in.readLong();
        this.registTp = in.readLong();
        this.registUser = in.readString();
        this.userId = in.readLong();
        this.photoUrl = in.readString();
        this.payDeadTime = in.readString();
        this.confirmDeadTime = in.readString();
        this.orgId = in.readLong();
        this.orgNames = in.readString();
        this.userList = in.createTypedArrayList(UserInfo.CREATOR);
        this.firstName = in.readString();
        this.showName = in.readString();
    }

    /**
     * Android uses this field to rebuild SignInfo from a Parcel; newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<SignInfo> CREATOR = new Parcelable.Creator<SignInfo>() {
        @Override
        public SignInfo createFromParcel(Parcel source) {
            return new SignInfo(source);
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }
    };
}
