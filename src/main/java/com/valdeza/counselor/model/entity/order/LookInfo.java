/*
 * Holds a flat profile record: department ids and descriptions, name, contact details, licence and
 * ID-card numbers with their image fields, titles and several description texts, each behind a
 * getter and a setter. Nothing is computed, validated or serialised here. Every getter returns its
 * field as stored and every setter overwrites it, so callers see exactly what was last assigned.
 * No constructor is declared, so the implicit no-argument one leaves every reference field null
 * and gender at 0.
 */
package com.valdeza.counselor.model.entity.order;

import java.util.List;

public class LookInfo {

    private String deptUpId;
    private String deptId;
    private String deptDesp;
    private String userName;
    /**
     * Declared as List<?>, so callers can read elements only as Object and cannot add to the list
     * through this type; setDiseases accepts a list of any element type.
     */
    private List<?> diseases;
    /**
     * Typed as Object rather than String, so any value can be stored and callers need an
     * instanceof check or a cast before use; the same applies to each image and image-URL field
     * below.
     */
    private Object photoUrl;
    /**
     * A plain int with no range check; an unset gender reads as 0.
     */
    private int gender;
    /**
     * The start date is kept as a raw string with no parsing or format check; its counterpart
     * timeCardsend is declared at the bottom of the class.
     */
    private String timeCardstart;
    private String titles;
    private Object licensebImg1Url;
    private String licensea;
    private String officeType;
    private String email;
    /**
     * Licence image fields come in image/URL pairs for two images each of licensea and licenseb,
     * eight in all. Code does not tie them together, so setting an image leaves its URL unchanged.
     */
    private Object licensebImg1;
    private String photoId;
    private String mobile;
    private String firstWelcome;
    private Object licenseaImg1Url;
    private String licenseb;
    private Object licensebImg2Url;
    private Object idcardImg2;
    private Object licenseaImg2Url;
    /**
     * The ID-card images follow the same image/URL pairing, four fields in all, each set
     * independently.
     */
    private Object idcardImg1;
    private String idcard;
    private Object idcardImg2Url;
    private Object licenseaImg2;
    private Object licenseaImg1;
    private Object licensebImg2;
    private Object idcardImg1Url;
    private String link;
    private String drId;
    private String drType;
    private String despPerson;
    private String despSkill;
    private String despExper;

    public String getDeptDesp() {
        return deptDesp;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptUpId() {
        return deptUpId;
    }

    public String getDespExper() {
        return despExper;
    }

    public String getDespPerson() {
        return despPerson;
    }

    public String getDespSkill() {
        return despSkill;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public List<?> getDiseases() {
        return diseases;
    }

    public String getDrId() {
        return drId;
    }

    public String getDrType() {
        return drType;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstWelcome() {
        return firstWelcome;
    }

    public int getGender() {
        return gender;
    }

    public String getIdcard() {
        return idcard;
    }

    public Object getIdcardImg1() {
        return idcardImg1;
    }

    public Object getIdcardImg1Url() {
        return idcardImg1Url;
    }

    public Object getIdcardImg2() {
        return idcardImg2;
    }

    public Object getIdcardImg2Url() {
        return idcardImg2Url;
    }

    public String getLicensea() {
        return licensea;
    }

    public Object getLicenseaImg1() {
        return licenseaImg1;
    }

    public Object getLicenseaImg1Url() {
        return licenseaImg1Url;
    }

    public Object getLicenseaImg2() {
        return licenseaImg2;
    }

    public Object getLicenseaImg2Url() {
        return licenseaImg2Url;
    }

    public String getLicenseb() {
        return licenseb;
    }

    public Object getLicensebImg1() {
        return licensebImg1;
    }

    public Object getLicensebImg1Url() {
        return licensebImg1Url;
    }

    public Object getLicensebImg2() {
        return licensebImg2;
    }

    public Object getLicensebImg2Url() {
        return licensebImg2Url;
    }

    public String getLink() {
        return link;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOfficeType() {
        return officeType;
    }

    public String getPhotoId() {
        return photoId;
    }

    public Object getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Reads timeCardsend, which is declared after all methods; Java lets methods use a field
     * wherever it is declared in the class.
     */
    public String getTimeCardsend() {
        return timeCardsend;
    }

    public String getTimeCardstart() {
        return timeCardstart;
    }

    public String getTitles() {
        return titles;
    }

    public String getUserName() {
        return userName;
    }

    public void setDeptDesp(String deptDesp) {
        this.deptDesp = deptDesp;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptUpId(String deptUpId) {
        this.deptUpId = deptUpId;
    }

    public void setDespExper(String despExper) {
        this.despExper = despExper;
    }

    public void setDespPerson(String despPerson) {
        this.despPerson = despPerson;
    }

    public void setDespSkill(String despSkill) {
        this.despSkill = despSkill;
    }

    /**
     * Stores the given reference, so a later change to the caller's list shows through
     * getDiseases.
     */
    public void setDiseases(List<?> diseases) {
        this.diseases = diseases;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public void setDrType(String drType) {
        this.drType = drType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstWelcome(String firstWelcome) {
        this.firstWelcome = firstWelcome;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIdcardImg1(Object idcardImg1) {
        this.idcardImg1 = idcardImg1;
    }

    public void setIdcardImg1Url(Object idcardImg1Url) {
        this.idcardImg1Url = idcardImg1Url;
    }

    public void setIdcardImg2(Object idcardImg2) {
        this.idcardImg2 = idcardImg2;
    }

    public void setIdcardImg2Url(Object idcardImg2Url) {
        this.idcardImg2Url = idcardImg2Url;
    }

    public void setLicensea(String licensea) {
        this.licensea = licensea;
    }

    public void setLicenseaImg1(Object licenseaImg1) {
        this.licenseaImg1 = licenseaImg1;
    }

    public void setLicenseaImg1Url(Object licenseaImg1Url) {
        this.licenseaImg1Url = licenseaImg1Url;
    }

    public void setLicenseaImg2(Object licenseaImg2) {
        this.licenseaImg2 = licenseaImg2;
    }

    public void setLicenseaImg2Url(Object licenseaImg2Url) {
        this.licenseaImg2Url = licenseaImg2Url;
    }

    public void setLicenseb(String licenseb) {
        this.licenseb = licenseb;
    }

    public void setLicensebImg1(Object licensebImg1) {
        this.licensebImg1 = licensebImg1;
    }

    public void setLicensebImg1Url(Object licensebImg1Url) {
        this.licensebImg1Url = licensebImg1Url;
    }

    public void setLicensebImg2(Object licensebImg2) {
        this.licensebImg2 = licensebImg2;
    }

    public void setLicensebImg2Url(Object licensebImg2Url) {
        this.licensebImg2Url = licensebImg2Url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOfficeType(String officeType) {
        this.officeType = officeType;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /**
     * Accepts any Object, matching the field type; no URL check is made.
     */
    public void setPhotoUrl(Object photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Writes the field declared at the end of the class.
     */
    public void setTimeCardsend(String timeCardsend) {
        this.timeCardsend = timeCardsend;
    }

    public void setTimeCardstart(String timeCardstart) {
        this.timeCardstart = timeCardstart;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The end date paired with timeCardstart; like it, this is a raw string with no check that it
     * falls after the start.
     */
    private String timeCardsend;
}
