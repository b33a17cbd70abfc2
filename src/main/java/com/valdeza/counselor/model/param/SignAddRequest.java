/*
 * Signing form for a resident, carried between Android components as a Parcelable. The fields
 * above the marker comment are the upload parameters; signPackList holds PackInfo defaults and is
 * also parceled. writeToParcel and the Parcel constructor walk all twenty fields in the same order
 * with matching read and write pairs, because a Parcel stores no field names and is read back by
 * position.
 */
package com.valdeza.counselor.model.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.sign.PackInfo;

import java.util.List;

/**
 * 签约
 */

public class SignAddRequest implements Parcelable {
    public long signId; //编辑时需要
    public long orgId;
    public long teamId; //签约团队的
    /**
     * May be null; writeLongArray and createLongArray carry a null array through as null.
     */
    public long[] packIds;
    public String name;
    public String sex;
    /**
     * Parceled as an int, unlike the long ids around it, so the read side must stay readInt.
     */
    public int age;
    public String birth;
    public long nationId;
    public String idCard;
    public String linkTel;
    public String linkAddress;
    public String guardianName;
    public String guardianIdCard;
    public String guardianTel;
    public String guardianAddress;
    public long guardianRelation;
    public long registTp; //1-从医生端，2-从群众端
    public String spareTel; //起备用电话作用

    //==================以上是上传的参数
    public List<PackInfo> signPackList; //默认数据

    /**
     * Leaves every field at zero or null, so the caller fills the form field by field.
     */
    public SignAddRequest() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.signId);
        dest.writeLong(this.orgId);
        dest.writeLong(this.teamId);
        dest.writeLongArray(this.packIds);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.birth);
        dest.writeLong(this.nationId);
        dest.writeString(this.idCard);
        dest.writeString(this.linkTel);
        dest.writeString(this.linkAddress);
        dest.writeString(this.guardianName);
        dest.writeString(this.guardianIdCard);
        dest.writeString(this.guardianTel);
        dest.writeString(this.guardianAddress);
        dest.writeLong(this.guardianRelation);
        dest.writeLong(this.registTp);
        dest.writeString(this.spareTel);
        // Writes a count and then each PackInfo through its own writeToParcel; a null list is
        // recorded so that it reads back as null.
        dest.writeTypedList(this.signPackList);
    }

    /**
     * Rebuilds an instance by reading in write order; an extra or missing read shifts every later
     * field.
     */
    protected SignAddRequest(Parcel in) {
        this.signId = in.readLong();
        this.orgId = in.readLong();
        this.teamId = in.readLong();
        this.packIds = in.createLongArray();
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readInt();
        this.birth = in.readString();
        this.nationId = in.readLong();
        this.idCard = in.readString();
        this.linkTel = in.readString();
        this.linkAddress = in.readString();
        this.guardianName = in.readString();
        this.guardianIdCard = in.readString();
        this.guardianTel = in.readString();
        this.guardianAddress = in.readString();
        this.guardianRelation = in.readLong();
        this.registTp = in.readLong();
        this.spareTel = in.readString();
        // Needs PackInfo.CREATOR to rebuild each list element.
        this.signPackList = in.createTypedArrayList(PackInfo.CREATOR);
    }

    /**
     * Android locates this field by the name CREATOR when unparceling.
     */
    public static final Creator<SignAddRequest> CREATOR = new Creator<SignAddRequest>() {
        @Override
        public SignAddRequest createFromParcel(Parcel source) {
            return new SignAddRequest(source);
        }

        @Override
        public SignAddRequest[] newArray(int size) {
            return new SignAddRequest[size];
        }
    };



}
