/*
 * Holds seven lists, of which only userList has a concrete element type. The accessors hand over
 * and store the list references as they are, with no copying or null handling, so callers must
 * null-check the result. UserListBean is the per-user record inside userList, with a getter and
 * setter for each field.
 */
package com.valdeza.counselor.model.entity.doctor;

import java.util.List;

public class DoctorEntity {

    /**
     * Typed as List<?>, so any list can be stored here, and elements read from it come out as
     * Object and must be cast by the caller.
     */
    private List<?> commentList;
    private List<?> expertList;
    private List<?> favList;
    private List<?> newsAuthorList;
    private List<?> newsList;
    private List<?> orgList;
    /**
     * The only list whose elements are typed, here as UserListBean.
     */
    private List<UserListBean> userList;

    public List<?> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<?> commentList) {
        this.commentList = commentList;
    }

    public List<?> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<?> expertList) {
        this.expertList = expertList;
    }

    public List<?> getFavList() {
        return favList;
    }

    public void setFavList(List<?> favList) {
        this.favList = favList;
    }

    public List<?> getNewsAuthorList() {
        return newsAuthorList;
    }

    public void setNewsAuthorList(List<?> newsAuthorList) {
        this.newsAuthorList = newsAuthorList;
    }

    public List<?> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<?> newsList) {
        this.newsList = newsList;
    }

    public List<?> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<?> orgList) {
        this.orgList = orgList;
    }

    /**
     * Returns the stored reference itself, so changes the caller makes to the list are visible
     * through this object. It is null until set.
     */
    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * A per-user record whose fields are private and reachable only through their getter and
     * setter pairs.
     */
    public static class UserListBean {

        private long userId;
        private String userName;
        /**
         * A String here, unlike the int gender field in DoctorDetail.
         */
        private String gender;
        private String birth;
        private String gzTime;
        private int mindStatus;
        private String photoUrl;
        /**
         * The accessor is isIsreport, because the boolean getter prefix "is" is added in front of
         * a field name that already begins with "is".
         */
        private boolean isreport;
        private String nickName;
        private String phoneAccount;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getGzTime() {
            return gzTime;
        }

        public void setGzTime(String gzTime) {
            this.gzTime = gzTime;
        }

        public int getMindStatus() {
            return mindStatus;
        }

        public void setMindStatus(int mindStatus) {
            this.mindStatus = mindStatus;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public boolean isIsreport() {
            return isreport;
        }

        public void setIsreport(boolean isreport) {
            this.isreport = isreport;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhoneAccount() {
            return phoneAccount;
        }

        public void setPhoneAccount(String phoneAccount) {
            this.phoneAccount = phoneAccount;
        }
    }
}
