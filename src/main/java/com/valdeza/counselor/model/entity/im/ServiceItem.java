/*
 * Holds the same service record shape as ServInfoItem, but as a Parcelable so an instance can be
 * written into a Parcel, as Intents and Bundles use. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in exactly that order. CREATOR is how the
 * platform reaches that constructor. The nested BasUserObjBean, which holds the providing user's
 * profile, is also Parcelable and is written inside the outer parcel with writeParcelable. The
 * public no-arg constructor leaves every field at its default, to be filled through setters.
 */
package com.valdeza.counselor.model.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生产品（服务）信息
 */

public class ServiceItem implements Parcelable {

    /**
     * The declaration order here matches the order used by writeToParcel and the Parcel
     * constructor, which keeps the three in step when reading the code.
     */
    private long servId;
    private long acceptId;
    private String acceptName;
    private String servName;
    private int servType;
    private String servTypeName;
    private String servImgUrl;
    private String priceOri;
    private String price;
    private String desp;
    private String tags;
    private int days;
    private int dealUser;
    private String timeCreate;
    /**
     * This reference may be null; the parcel code handles that through writeParcelable and
     * readParcelable rather than with a check of its own.
     */
    private BasUserObjBean basUserObj;
    private String teamImg;


    public long getAcceptId() {
        return acceptId;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public BasUserObjBean getBasUserObj() {
        return basUserObj;
    }

    public int getDays() {
        return days;
    }

    public int getDealUser() {
        return dealUser;
    }

    public String getDesp() {
        return desp;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceOri() {
        return priceOri;
    }

    public long getServId() {
        return servId;
    }

    public String getServImgUrl() {
        return servImgUrl;
    }

    public String getServName() {
        return servName;
    }

    public int getServType() {
        return servType;
    }

    public String getServTypeName() {
        return servTypeName;
    }

    public String getTags() {
        return tags;
    }

    public String getTeamImg() {
        return teamImg;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setAcceptId(long acceptId) {
        this.acceptId = acceptId;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setBasUserObj(BasUserObjBean basUserObj) {
        this.basUserObj = basUserObj;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDealUser(int dealUser) {
        this.dealUser = dealUser;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceOri(String priceOri) {
        this.priceOri = priceOri;
    }

    public void setServId(long servId) {
        this.servId = servId;
    }

    public void setServImgUrl(String servImgUrl) {
        this.servImgUrl = servImgUrl;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public void setServType(int servType) {
        this.servType = servType;
    }

    public void setServTypeName(String servTypeName) {
        this.servTypeName = servTypeName;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTeamImg(String teamImg) {
        this.teamImg = teamImg;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    /**
     * The Parcelable contract needs a public static final field named CREATOR. The platform looks
     * it up to rebuild instances: createFromParcel delegates to the protected Parcel constructor,
     * and newArray only allocates an array of nulls.
     */
    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel in) {
            return new ServiceItem(in);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor or any other special object that would
     * need a content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.servId);
        dest.writeLong(this.acceptId);
        dest.writeString(this.acceptName);
        dest.writeString(this.servName);
        dest.writeInt(this.servType);
        dest.writeString(this.servTypeName);
        dest.writeString(this.servImgUrl);
        dest.writeString(this.priceOri);
        dest.writeString(this.price);
        dest.writeString(this.desp);
        dest.writeString(this.tags);
        dest.writeInt(this.days);
        dest.writeInt(this.dealUser);
        dest.writeString(this.timeCreate);
        // writeParcelable writes the nested class name followed by the bean's own writeToParcel
        // output, or a null marker when basUserObj is null. flags is passed through unchanged.
        dest.writeParcelable(this.basUserObj, flags);
        dest.writeString(this.teamImg);
    }

    /**
     * Called only through CREATOR. Each read consumes the next value written by writeToParcel, so
     * this body must mirror that method line for line.
     */
    protected ServiceItem(Parcel in) {
        this.servId = in.readLong();
        this.acceptId = in.readLong();
        this.acceptName = in.readString();
        this.servName = in.readString();
        this.servType = in.readInt();
        this.servTypeName = in.readString();
        this.servImgUrl = in.readString();
        this.priceOri = in.readString();
        this.price = in.readString();
        this.desp = in.readString();
        this.tags = in.readString();
        this.days = in.readInt();
        this.dealUser = in.readInt();
        this.timeCreate = in.readString();
        // The nested class's loader is passed so that readParcelable can resolve the class name
        // stored in the parcel. A null marker comes back as a null basUserObj.
        this.basUserObj = in.readParcelable(BasUserObjBean.class.getClassLoader());
        this.teamImg = in.readString();
    }

    /**
     * The no-arg constructor leaves ids and counts at 0 and strings null, for setters or a
     * property-based mapper to fill.
     */
    public ServiceItem() {
    }

    /**
     * Parcelable copy of the provider profile. Unlike the matching bean in ServInfoItem, it can
     * travel inside a ServiceItem parcel.
     */
    public static class BasUserObjBean implements Parcelable {

        private int userId;
        private String userName;
        private String nickName;
        private int gender;
        private String photoUrl;
        private String titlesName;
        private String officeTypeName;
        private String departmentName;
        private String orgNames;
        private int teamUserType;
        private int sysType;

        public String getDepartmentName() {
            return departmentName;
        }

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOfficeTypeName() {
            return officeTypeName;
        }

        public String getOrgNames() {
            return orgNames;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getSysType() {
            return sysType;
        }

        public int getTeamUserType() {
            return teamUserType;
        }

        public String getTitlesName() {
            return titlesName;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOfficeTypeName(String officeTypeName) {
            this.officeTypeName = officeTypeName;
        }

        public void setOrgNames(String orgNames) {
            this.orgNames = orgNames;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setSysType(int sysType) {
            this.sysType = sysType;
        }

        public void setTeamUserType(int teamUserType) {
            this.teamUserType = teamUserType;
        }

        public void setTitlesName(String titlesName) {
            this.titlesName = titlesName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }


        /**
         * readParcelable in the outer constructor finds this CREATOR through the class name that
         * writeParcelable stored, then calls the protected Parcel constructor below.
         */
        public static final Creator<BasUserObjBean> CREATOR = new Creator<BasUserObjBean>() {
            @Override
            public BasUserObjBean createFromParcel(Parcel in) {
                return new BasUserObjBean(in);
            }

            @Override
            public BasUserObjBean[] newArray(int size) {
                return new BasUserObjBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.nickName);
            dest.writeInt(this.gender);
            dest.writeString(this.photoUrl);
            dest.writeString(this.titlesName);
            dest.writeString(this.officeTypeName);
            dest.writeString(this.departmentName);
            dest.writeString(this.orgNames);
            dest.writeInt(this.teamUserType);
            dest.writeInt(this.sysType);
        }

        /**
         * Reads the values in the order writeToParcel wrote them. Reading an int where a string
         * was written would misalign every later field.
         */
        protected BasUserObjBean(Parcel in) {
            this.userId = in.readInt();
            this.userName = in.readString();
            this.nickName = in.readString();
            this.gender = in.readInt();
            this.photoUrl = in.readString();
            this.titlesName = in.readString();
            this.officeTypeName = in.readString();
            this.departmentName = in.readString();
            this.orgNames = in.readString();
            this.teamUserType = in.readInt();
            this.sysType = in.readInt();
        }

        /**
         * The empty constructor leaves all fields at their defaults, for setters to fill.
         */
        public BasUserObjBean() {
        }
    }
}
