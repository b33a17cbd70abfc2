/*
 * Holds a registration summary with patient, server, hospital and audit fields and passes it
 * between Android components as a Parcelable. Display helpers hide a placeholder office type, trim
 * the commit time to minutes and join hospital, office type and department into one line.
 * writeToParcel and the Parcel constructor handle all seventeen fields in one shared order, the
 * private officeTypeName included.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PreRegistBase implements Parcelable{
    public long perId; // 主键
    public long evaId; // 病例ID
    public long userId;  // 用户ID
    public String name;         //    姓名
    public String photoUrl; // 用户头像url
    public String serverTime;
    public String serverPhone;
    public String serverName;
    public String orgName;
    public String deptName;
    public String titlesName;
    public long status;
    public long auditStatus;
    private String  officeTypeName;
    public long mindStatus;
    public String timeCommit;
    public int    gender;

    public PreRegistBase() {
    }

    public String getOfficeTypeName() {
        // Null, empty or the literal "无级别" maps to "", so the placeholder is never displayed. The
        // raw value stays in the field and is still parceled as stored.
        if (TextUtils.isEmpty(officeTypeName) || officeTypeName.equals("无级别")){
            return "";
        }
        return officeTypeName;
    }

    public String getShortTime() {
        String result = "";
        // Keeps only the first 16 characters, so a yyyy-MM-dd HH:mm:ss value drops its seconds; a
        // value of 16 characters or fewer gives "".
        if (!TextUtils.isEmpty(timeCommit) && timeCommit.length() > 16){
            result = timeCommit.substring(0, 16);
        }
        return result;
    }

    public void setOfficeTypeName(String officeTypeName) {
        this.officeTypeName = officeTypeName;
    }

    public String getShowContent() {
        // Builds one line with " | " separators and skips empty parts after orgName. Org "A",
        // office "B" and dept "C" give "A | B | C"; an office of "无级别" gives "A | C".
        StringBuilder builder = new StringBuilder();
        builder.append(orgName);
        // The check uses the filtered getter while the append uses the raw field; the two agree
        // whenever the check passes.
        if (!TextUtils.isEmpty(getOfficeTypeName())){
            builder.append( " | " +officeTypeName);
        }

        if (!TextUtils.isEmpty(deptName)){
            builder.append( " | " +deptName);
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This field order is the wire format. The Parcel constructor below reads in the same
        // order, so the two must be edited together.
        parcel.writeLong(perId);
        parcel.writeLong(evaId);
        parcel.writeLong(userId);
        parcel.writeString(name);
        parcel.writeString(photoUrl);
        parcel.writeString(serverTime);
        parcel.writeString(serverPhone);
        parcel.writeString(serverName);
        parcel.writeString(orgName);
        parcel.writeString(deptName);
        parcel.writeString(titlesName);
        parcel.writeLong(status);
        parcel.writeLong(auditStatus);
        parcel.writeString(officeTypeName);
        parcel.writeLong(mindStatus);
        parcel.writeString(timeCommit);
        parcel.writeInt(gender);
    }

    public static final Creator<PreRegistBase> CREATOR = new Creator<PreRegistBase>() {
        @Override
        public PreRegistBase createFromParcel(Parcel in) {
            return new PreRegistBase(in);
        }

        @Override
        public PreRegistBase[] newArray(int size) {
            return new PreRegistBase[size];
        }
    };

    /**
     * Mirrors writeToParcel exactly; gender comes last and is an int.
     */
    protected PreRegistBase(Parcel in) {
        perId = in.readLong();
        evaId = in.readLong();
        userId = in.readLong();
        name = in.readString();
        photoUrl = in.readString();
        serverTime = in.readString();
        serverPhone = in.readString();
        serverName = in.readString();
        orgName = in.readString();
        deptName = in.readString();
        titlesName = in.readString();
        status = in.readLong();
        auditStatus = in.readLong();
        officeTypeName = in.readString();
        mindStatus = in.readLong();
        timeCommit = in.readString();
        gender = in.readInt();
    }
}
