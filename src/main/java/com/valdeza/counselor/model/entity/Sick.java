/*
 * Describes a disease with its department and patient-group lists. It can be used as a Filter
 * through getId and getName and passed as a Parcelable. Both Dict lists are written with
 * writeTypedList and rebuilt with Dict.CREATOR, and the department list must stay before the group
 * list in both methods.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sick implements Parcelable,Filter{
    public long  diseaseId;             // 疾病ID
    public String nameCn;                 // 疾病名称
    public List<Dict> deptList;// 科室列表
    public List<Dict> personList;// 患病人群名称列表

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.diseaseId);
        dest.writeString(this.nameCn);
        dest.writeTypedList(this.deptList);
        dest.writeTypedList(this.personList);
    }

    public Sick() {
    }

    protected Sick(Parcel in) {
        this.diseaseId = in.readLong();
        this.nameCn = in.readString();
        this.deptList = in.createTypedArrayList(Dict.CREATOR);
        this.personList = in.createTypedArrayList(Dict.CREATOR);
    }

    public static final Parcelable.Creator<Sick> CREATOR = new Parcelable.Creator<Sick>() {
        @Override
        public Sick createFromParcel(Parcel source) {
            return new Sick(source);
        }

        @Override
        public Sick[] newArray(int size) {
            return new Sick[size];
        }
    };

    @Override
    public long getId() {
        // Filter callers see diseaseId as the generic id and nameCn as the generic name.
        return diseaseId;
    }

    @Override
    public String getName() {
        return nameCn;
    }

}
