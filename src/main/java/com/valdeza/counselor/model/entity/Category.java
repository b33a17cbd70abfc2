/*
 * Holds a named entry with a type string and a fragment name, plus optional id, key, doctor, group
 * and account data, and travels between Android components as a Parcelable. Callers build it
 * through the createCategory overloads. These fill in defaults and funnel into two full builders,
 * one taking a key and one taking a group id and count. Parceling uses one fixed field order, so
 * the write method and the Parcel constructor must change together.
 */
package com.valdeza.counselor.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;

public class Category implements Parcelable{

    private String cateName;
    private String cateType;


    private String fragmentName;
    public long id;
    public String key;
    public DoctorDetail doctorDetail;
    /**
     * Starts at 1, which the DoctorDetail builder keeps; the short overloads also pass 1.
     */
    public int isSort=1;
    public long groupid;
    public int num;
    public String account;

    public static final String FOCUS="focus";

    public Category() {
    }

    /**
     * The short overloads pass isSort 1, id -1 when no id is given, a null key and, unless one is
     * given, a null account. So createCategory("n", "t", "F") yields id -1 and isSort 1.
     */
    public static Category createCategory(String cateName, String cateType,String fragmentName) {
        return createCategory(1,cateName,cateType,-1,null,fragmentName);
    }
    public static Category createCategory(String cateName, String cateType,String fragmentName,long id) {
        return createCategory(1,cateName,cateType,id,null,fragmentName);
    }

    public static Category createCategory(String cateName, String cateType,String fragmentName,String account) {
        return createCategory(1,cateName,cateType,-1L,null,fragmentName,account);
    }

    public static Category createCategory(String cateName, String cateType,String fragmentName,long id,String account) {
        return createCategory(1,cateName,cateType,id,null,fragmentName,account);
    }

    public static Category createCategory(int issort, String cateName, String cateType,long id,String key,String fragmentName) {
        return createCategory(issort,cateName,cateType,id,key,fragmentName,null);
    }

    /**
     * Goes to the group builder, so key stays null and account is null.
     */
    public static Category createCategory(String cateName, String cateType, String fragmentName, long id, long groupId, int num) {
        return createCategory( 1, cateName, cateType, id, groupId, num, fragmentName, null);
    }

    /**
     * Group builder: sets groupid and num but leaves key null and doctorDetail unset.
     */
    public static Category createCategory(int issort, String cateName, String cateType,long id,long gorupid,int num,String fragmentName, String account) {
        Category category = new Category();
        category.setCateName(cateName);
        category.setCateType(cateType);
        category.setFragmentName(fragmentName);
        category.id = id;
        category.groupid=gorupid;
        category.num=num;
        category.isSort=issort;
        category.account = account;
        return category;
    }

    /**
     * Key builder: sets key and leaves groupid and num at 0.
     */
    public static Category createCategory(int issort, String cateName, String cateType,long id,String key,String fragmentName, String account) {
        Category category = new Category();
        category.setCateName(cateName);
        category.setCateType(cateType);
        category.setFragmentName(fragmentName);
        category.id = id;
        category.key = key;
        category.isSort=issort;
        category.account = account;
        return category;
    }

    /**
     * Sets only the three names and doctorDetail, so id stays 0 rather than the -1 that the other
     * short overloads use.
     */
    public static Category createCategory(String cateName, String cateType,DoctorDetail doctordetail,String fragmentName) {
        Category category = new Category();
        category.setCateName(cateName);
        category.setCateType(cateType);
        category.setFragmentName(fragmentName);
        category.doctorDetail=doctordetail;
        return category;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateType() {
        // A null type is replaced by an empty string and kept, so callers can compare the result
        // without a null check.
        if(cateType==null){
            cateType="";
        }
        return cateType;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Category{" +
                "cateName='" + cateName + '\'' +
                ", cateType='" + cateType + '\'' +
                ", fragmentName='" + fragmentName + '\'' +
                ", id=" + id +
                ", key='" + key + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight fields; the Parcel constructor below must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cateName);
        dest.writeString(this.cateType);
        dest.writeString(this.fragmentName);
        dest.writeLong(this.id);
        dest.writeString(this.key);
        dest.writeParcelable(this.doctorDetail, flags);
        dest.writeInt(this.isSort);
        dest.writeString(this.account);
    }

    protected Category(Parcel in) {
        this.cateName = in.readString();
        this.cateType = in.readString();
        this.fragmentName = in.readString();
        this.id = in.readLong();
        this.key = in.readString();
        // DoctorDetail's class loader lets readParcelable rebuild the nested object.
        this.doctorDetail = in.readParcelable(DoctorDetail.class.getClassLoader());
        this.isSort = in.readInt();
        this.account = in.readString();
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
