/*
 * Mutable data holder for one service offered by a provider, with a getter and setter for each
 * field and no logic beyond storing values. The nested BasUserObjBean holds the profile of the
 * user behind the service and is reached through basUserObj. The field names match the keys in the
 * class's own sample listing, so a mapper that binds by property name can fill both levels.
 * Nothing here validates, copies or defaults the values.
 */
package com.valdeza.counselor.model.entity.im;

/**
 * 医生服务信息
 */

public class ServInfoItem {

    /**
     * acceptId : 0
     * acceptName : string
     * basUserObj : {"departmentName":"string","gender":0,"nickName":"string","officeTypeName":"string","orgNames":"string","photoUrl":"string","sysType":0,"teamUserType":0,"titlesName":"string","userId":0,"userName":"string"}
     * days : 0
     * dealUser : 0
     * desp : string
     * price : string
     * priceOri : string
     * servId : 0
     * servImgUrl : string
     * servName : string
     * servType : 0
     * servTypeName : string
     * tags : string
     * teamImg : string
     * timeCreate : string
     */

    private long acceptId;
    private String acceptName;
    /**
     * Reference fields stay null until a setter or mapper assigns them, so callers reading nested
     * profile fields through getBasUserObj must check for null first.
     */
    private BasUserObjBean basUserObj;
    /**
     * days and dealUser are primitive ints, so an absent value reads as 0, and callers cannot tell
     * it apart from an explicit 0.
     */
    private int days;
    private int dealUser;
    private String desp;
    /**
     * price and priceOri are kept as strings, so any arithmetic or comparison needs the caller to
     * parse them; the class does not check their format.
     */
    private String price;
    private String priceOri;
    /**
     * servId and acceptId are longs, while the nested userId is an int, so the nested id holds a
     * narrower range of values.
     */
    private long servId;
    private String servImgUrl;
    private String servName;
    /**
     * servType is a raw int code, with servTypeName carried beside it as separate text; the class
     * does not keep the two consistent with each other.
     */
    private int servType;
    private String servTypeName;
    private String tags;
    private String teamImg;
    /**
     * timeCreate is stored as a raw string with no parsing or format check, so its layout is
     * whatever the source supplied.
     */
    private String timeCreate;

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
     * Static nested bean for the provider's profile fields. Because it is static, it needs no
     * enclosing ServInfoItem instance and can be built and filled on its own before being passed
     * to setBasUserObj.
     */
    public static class BasUserObjBean {
        /**
         * departmentName : string
         * gender : 0
         * nickName : string
         * officeTypeName : string
         * orgNames : string
         * photoUrl : string
         * sysType : 0
         * teamUserType : 0
         * titlesName : string
         * userId : 0
         * userName : string
         */

        private String departmentName;
        /**
         * gender, sysType and teamUserType are int codes whose meanings are not defined in this
         * class, and each defaults to 0 when unset.
         */
        private int gender;
        private String nickName;
        private String officeTypeName;
        private String orgNames;
        private String photoUrl;
        private int sysType;
        private int teamUserType;
        private String titlesName;
        /**
         * userId is an int here, unlike the long ids on the outer class, so values beyond the int
         * range cannot be stored in it.
         */
        private int userId;
        private String userName;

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
    }
}
