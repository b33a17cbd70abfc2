/*
 * Holds a doctor's profile and builds display text from it: the doctor's name, department, and
 * title lines joined with " | ". The getShowTitle overloads all lead to the two-flag version.
 * getGiftShowTitle builds a two-line variant instead. The class is Parcelable, and writeToParcel
 * and the Parcel constructor must keep one shared field order, including the nested ExpertStat and
 * the Sick list.
 */
package com.valdeza.counselor.model.entity.doctor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.Sick;

import java.util.ArrayList;

public class DoctorDetail implements Parcelable {
    /**
     * Parcelled near the end, after deptDesp, not beside the other int fields at the top of the
     * parcel.
     */
    public int signStatus;

    public long userId;
    public String userName;
    public String nickName;
    public int gender;
    /**
     * Reached through getPhotoUrl, which passes the stored value through
     * ISATApplication.nullToEmpty before returning it.
     */
    private String photoUrl;
    /**
     * getOrgNames and setOrgNames use orgName, not this field, so this field is set only directly
     * or from a parcel.
     */
    public String orgNames;
    public String orgName;
    public String orgCityName;
    public long orgId;
    public String regPro;
    public String regProvName;
    public String regCity;
    public String regCityName;
    public String regCountry;
    public String regCountyName;
    public long department;
    public long titles;
    public String despSpecial;
    public String despPerson;
    public String despSkill;
    public String despExper;
    public int statusAudit;
    public int statusCheck;
    public String despCheck;
    public String departmentName;
    public String titlesName;
    public long isFav;
    /**
     * Nested statistics that may be null. It is written with writeParcelable and rebuilt with
     * ExpertStat's class loader.
     */
    public ExpertStat expertStatObj;
    public long authorId;
    public long officeType;
    public long drType;
    public String officeTypeName;
    private String qrcodeUrl;
    public String idCard;
    /**
     * These URL arrays are written with writeStringArray and rebuilt with createStringArray, so
     * null and empty arrays both survive the round trip.
     */
    public String[] idCardUrls;
    public String licensea;
    public String[] licenseaUrls;
    public String licenseb;
    public String[] licensebUrls;
    public String cardStart;
    public String cardEnd;
    public String deptDesp;
    public String notice;

    public DoctorDetail(){

    }

    /**
     * Builds a new ArrayList holding the elements of diseaseList, or an empty list when the field
     * is null. Callers can add to or remove from the result without changing this object's list.
     */
    public ArrayList<Sick> getDiseaseList() {

        ArrayList<Sick> sicks = new ArrayList<>();

        ArrayList<Sick> diseaseList = this.diseaseList;
        if (diseaseList != null) {

            sicks.addAll(diseaseList);
        }
        return sicks;
    }

    /**
     * May be null. It is parcelled with writeTypedList and read back through Sick.CREATOR.
     */
    public ArrayList<Sick> diseaseList;

    /**
     * Prefers userName, falls back to nickName, and returns "" when both are null or empty.
     */
    public String getDocName() {
        if (!TextUtils.isEmpty(userName)) return userName;
        if (!TextUtils.isEmpty(nickName)) return nickName;
        return "";
    }

    /**
     * Returns "" when no usable text is set. For example, department 1005144101 with an empty
     * deptDesp and departmentName "D" yields "D". Any other department ignores deptDesp entirely.
     */
    public String getDeptName() {

        String deptName = "";
        // For this department id the free-text description takes precedence
        if (department == 1005144101L) {
            if (!TextUtils.isEmpty(deptDesp)) {
                deptName = deptDesp;
            } else if (!TextUtils.isEmpty(departmentName)) {
                deptName = departmentName;
            }

        } else {

            if (!TextUtils.isEmpty(departmentName)) deptName = departmentName;
        }
        return deptName;
    }

    public String getPhotoUrl() {
        return ISATApplication.nullToEmpty(photoUrl);
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getQrcodeUrl() {
        return ISATApplication.nullToEmpty(qrcodeUrl);
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    /**
     * Returns the orgName field; the orgNames field is not read here.
     */
    public String getOrgNames() {
        return orgName;
    }

    public void setOrgNames(String orgNames) {
        this.orgName = orgNames;
    }

    public String getShowTitle() {

        return getShowTitle(true);
    }

    /**
     * The first line is the organisation, followed by " | level" when getOfficeTypeName is
     * non-empty. After a newline comes the department and then the title. nameFlag records whether
     * the department was appended, so the separator appears only when both are present. For
     * example, department "A" and title "B" give "A | B", and a title "B" alone gives "B".
     */
    public String getGiftShowTitle() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getOrgNames());
        if (!TextUtils.isEmpty(getOfficeTypeName())) {
            stringBuilder.append(" | " + this.officeTypeName);
        }
        stringBuilder.append("\n");
        int nameFlag = 0;
        if (!TextUtils.isEmpty(departmentName)) {
            nameFlag += 1;
            stringBuilder.append(departmentName);
        }
        if (!TextUtils.isEmpty(titlesName)) {
            stringBuilder.append((nameFlag == 0 ? "" : " | ") + titlesName);
        }
        return stringBuilder.toString();
    }

    /**
     * Shows the department by default, and passes showLevelAndJob through to control the title.
     */
    public String getShowTitle(boolean showLevelAndJob) {

        return getShowTitle(showLevelAndJob, true);
    }

    /**
     * Appends the organisation, then " | level" when it is non-empty, then " | department" when it
     * is non-empty and showDeptOnly is true, then " | title" when it is non-empty and
     * showLevelAndJob is true. For example, org "H", level "L", department "D", title "T" with
     * showLevelAndJob false gives "H | L | D". The department comes from getDeptName, so its
     * special case applies here, and the level segment has no flag of its own.
     */
    public String getShowTitle(boolean showLevelAndJob, boolean showDeptOnly) {

        StringBuilder stringBuilder = new StringBuilder();
        getOrgNames();
        stringBuilder.append(getOrgNames());
        if (!TextUtils.isEmpty(getOfficeTypeName())) {
            stringBuilder.append(" | " + this.officeTypeName);
        }
        String deptName = getDeptName();
        if (!TextUtils.isEmpty(deptName) && showDeptOnly) {

            stringBuilder.append(" | " + deptName);
        }
        if (!TextUtils.isEmpty(titlesName) && showLevelAndJob) {
            stringBuilder.append(" | " + titlesName);
        }
        return stringBuilder.toString();
    }

    /**
     * Maps null, "" and the literal "无级别" to "", so both title builders leave out the level
     * segment for all three.
     */
    public String getOfficeTypeName() {
        if (TextUtils.isEmpty(officeTypeName) || officeTypeName.equals("无级别")) return "";
        return officeTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeString(this.photoUrl);
        dest.writeString(this.orgNames);
        dest.writeString(this.orgName);
        dest.writeString(this.orgCityName);
        dest.writeLong(this.orgId);
        dest.writeString(this.regPro);
        dest.writeString(this.regProvName);
        dest.writeString(this.regCity);
        dest.writeString(this.regCityName);
        dest.writeString(this.regCountry);
        dest.writeString(this.regCountyName);
        dest.writeLong(this.department);
        dest.writeLong(this.titles);
        dest.writeString(this.despSpecial);
        dest.writeString(this.despPerson);
        dest.writeString(this.despSkill);
        dest.writeString(this.despExper);
        dest.writeInt(this.statusAudit);
        dest.writeInt(this.statusCheck);
        dest.writeString(this.despCheck);
        dest.writeString(this.departmentName);
        dest.writeString(this.titlesName);
        dest.writeLong(this.isFav);
        // Forwards flags so that the nested ExpertStat is written under the same parcel conditions
        // as its parent.
        dest.writeParcelable(this.expertStatObj, flags);
        dest.writeLong(this.authorId);
        dest.writeStringArray(this.idCardUrls);
        dest.writeStringArray(this.licenseaUrls);
        dest.writeStringArray(this.licensebUrls);
        dest.writeTypedList(this.diseaseList);
        dest.writeLong(this.officeType);
        dest.writeString(officeTypeName);
        dest.writeString(qrcodeUrl);
        dest.writeString(idCard);
        dest.writeString(licensea);
        dest.writeString(licenseb);
        dest.writeString(cardStart);
        dest.writeString(cardEnd);
        dest.writeString(deptDesp);
        dest.writeInt(signStatus);
        dest.writeLong(drType);
        dest.writeString(notice);
    }

    /**
     * Each read matches the write at the same position in writeToParcel. For example, diseaseList
     * sits between licensebUrls and officeType in both.
     */
    protected DoctorDetail(Parcel in) {
        this.userId = in.readLong();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.photoUrl = in.readString();
        this.orgNames = in.readString();
        this.orgName = in.readString();
        this.orgCityName = in.readString();
        this.orgId = in.readLong();
        this.regPro = in.readString();
        this.regProvName = in.readString();
        this.regCity = in.readString();
        this.regCityName = in.readString();
        this.regCountry = in.readString();
        this.regCountyName = in.readString();
        this.department = in.readLong();
        this.titles = in.readLong();
        this.despSpecial = in.readString();
        this.despPerson = in.readString();
        this.despSkill = in.readString();
        this.despExper = in.readString();
        this.statusAudit = in.readInt();
        this.statusCheck = in.readInt();
        this.despCheck = in.readString();
        this.departmentName = in.readString();
        this.titlesName = in.readString();
        this.isFav = in.readLong();
        // The class loader lets the Parcel rebuild the nested object through ExpertStat.CREATOR.
        // The field is null when null was written.
        this.expertStatObj = in.readParcelable(ExpertStat.class.getClassLoader());
        this.authorId = in.readLong();
        this.idCardUrls = in.createStringArray();
        this.licenseaUrls = in.createStringArray();
        this.licensebUrls = in.createStringArray();
        this.diseaseList = in.createTypedArrayList(Sick.CREATOR);
        this.officeType = in.readLong();
        this.officeTypeName = in.readString();
        this.qrcodeUrl = in.readString();
        this.idCard=in.readString();
        this.licensea=in.readString();
        this.licenseb=in.readString();
        this.cardStart=in.readString();
        this.cardEnd=in.readString();
        this.deptDesp=in.readString();
        this.signStatus=in.readInt();
        this.drType = in.readLong();
        this.notice= in.readString();
    }

    public static final Creator<DoctorDetail> CREATOR = new Creator<DoctorDetail>() {
        @Override
        public DoctorDetail createFromParcel(Parcel source) {
            return new DoctorDetail(source);
        }

        @Override
        public DoctorDetail[] newArray(int size) {
            return new DoctorDetail[size];
        }
    };
}
