/*
 * Models a dictionary entry stored through xUtils in the DICT table, with a parent id and name, an
 * image url and a sort key. It also travels in Parcels and serves as a Filter through dictId and
 * dictName. It orders itself by sort ascending, so lists of entries can be sorted directly.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valdeza.counselor.ISATApplication;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DICT")
public class Dict implements Parcelable,Filter,Comparable<Dict> {

    /**
     * Primary key that is not generated, so it must be set before saving.
     */
    @Column(name = "dictId",isId = true,autoGen = false)
    public long dictId;
    @Column(name = "dictName")
    public String dictName;
    @Column(name = "upId")
    public long upId;
    @Column(name = "upName")
    public String upName;
    @Column(name = "imgUrl")
    public String imgUrl;
    @Column(name = "tid")
    public String tid;
    @Column(name = "sort")
    public int sort;


    /**
     * These three fields have no Column annotation, so they are not stored in the table, though
     * the Parcel still carries them.
     */
    public String dictCode;
    public String remark;
    public String dictNames;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dictId);
        dest.writeString(this.dictName);
        dest.writeLong(this.upId);
        dest.writeString(this.upName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.tid);
        dest.writeInt(this.sort);
        dest.writeString(this.dictCode);
        dest.writeString(this.remark);
        dest.writeString(this.dictNames);
    }

    public Dict() {
    }

    protected Dict(Parcel in) {
        this.dictId = in.readLong();
        this.dictName = in.readString();
        this.upId = in.readLong();
        this.upName = in.readString();
        this.imgUrl = in.readString();
        this.tid = in.readString();
        this.sort = in.readInt();
        this.dictCode = in.readString();
        this.remark = in.readString();
        this.dictNames = in.readString();
    }

    public static final Creator<Dict> CREATOR = new Creator<Dict>() {
        @Override
        public Dict createFromParcel(Parcel source) {
            return new Dict(source);
        }

        @Override
        public Dict[] newArray(int size) {
            return new Dict[size];
        }
    };

    @Override
    public long getId() {
        return dictId;
    }

    public String getImgUrl() {
        return ISATApplication.nullToEmpty(imgUrl);
    }

    @Override
    public String getName() {
        return dictName;
    }

    /**
     * Returns only the name, so string conversion shows dictName, or null when it is unset.
     */
    @Override
    public String toString() {
        return dictName;
    }

    /**
     * Sorts ascending by sort: an entry with sort 2 compared with one of sort 5 returns -1 and
     * comes first, and equal sorts return 0.
     */
    @Override
    public int compareTo(@NonNull Dict dict) {
        if(dict.sort > sort)
            return -1;
        else if(dict.sort < sort)
            return 1;
        else
            return 0;
    }
}
