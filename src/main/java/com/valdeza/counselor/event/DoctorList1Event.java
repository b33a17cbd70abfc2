/*
 * Wraps a response made of seven lists exposed through getters and setters; only userList has a
 * concrete element type, UserListBean, while the other six are wildcard lists. UserListBean stores
 * one user's profile fields and implements SuspensionItem by mapping userName, phoneAccount and
 * photoUrl onto its methods, returning fixed values for the rest. Its suspension tag comes from
 * getSortLetters, which runs the first character of userName through PinyinConverter, so names
 * that start with the same character produce the same tag.
 */
package com.valdeza.counselor.event;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.PinyinConverter;

import java.util.List;

public class DoctorList1Event extends BaseEvent {
    /**
     * Declared as List<?>, so callers read elements only as Object and cannot add non-null
     * elements to these six lists without a cast.
     */
    private List<?> commentList;
    private List<?> expertList;
    private List<?> favList;
    private List<?> newsAuthorList;
    private List<?> newsList;
    private List<?> orgList;
    private List<DoctorList1Event.UserListBean> userList;

    public List<?> getCommentList() {
        return this.commentList;
    }

    public List<?> getExpertList() {
        return this.expertList;
    }

    public List<?> getFavList() {
        return this.favList;
    }

    public List<?> getNewsAuthorList() {
        return this.newsAuthorList;
    }

    public List<?> getNewsList() {
        return this.newsList;
    }

    public List<?> getOrgList() {
        return this.orgList;
    }

    public List<DoctorList1Event.UserListBean> getUserList() {
        return this.userList;
    }

    public void setCommentList(List<?> commentList) {
        this.commentList = commentList;
    }

    public void setExpertList(List<?> expertList) {
        this.expertList = expertList;
    }

    public void setFavList(List<?> favList) {
        this.favList = favList;
    }

    public void setNewsAuthorList(List<?> newsAuthorList) {
        this.newsAuthorList = newsAuthorList;
    }

    public void setNewsList(List<?> newsList) {
        this.newsList = newsList;
    }

    public void setOrgList(List<?> orgList) {
        this.orgList = orgList;
    }

    public void setUserList(List<DoctorList1Event.UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * One user entry whose fields are filled through setters and read both by plain getters and by
     * the SuspensionItem methods below.
     */
    public static class UserListBean implements SuspensionItem {

        private long userId;
        private String userName;
        private String photoUrl;
        private String gender;
        private String birth;
        private String nickName;
        private String phoneAccount;
        private String gzTime;
        private boolean isreport;

        private int mindStatus;

        public String getBirth() {
            return birth;
        }

        public String getGender() {
            return gender;
        }

        public String getGzTime() {
            return gzTime;
        }

        /**
         * The IM account is the phone account, so getIMAccount and getPhoneAccount return the same
         * value.
         */
        @Override
        public String getIMAccount() {
            return phoneAccount;
        }

        /**
         * getIMName, getSetName, getShowName and getUserName all return userName unchanged.
         */
        @Override
        public String getIMName() {
            return userName;
        }

        /**
         * Passes photoUrl through ISATApplication.nullToEmpty; getPhotoUrl delegates here, so both
         * getters return the same value.
         */
        @Override
        public String getIMPhoto() {
            return ISATApplication.nullToEmpty(photoUrl);
        }

        /**
         * Returns the constant 0; getSysType below also returns 0, and getIMDesc, tagList,
         * getTitlesName and getofficeTypeName return null.
         */
        @Override
        public int getDefaultRes() {
            return 0;
        }

        @Override
        public long getSysType() {
            return 0;
        }

        @Override
        public String getIMDesc() {
            return null;
        }

        @Override
        public List<TagInfo> tagList() {
            return null;
        }

        @Override
        public long getUserId() {
            return 0;
        }

        @Override
        public String getTitlesName() {
            return null;
        }

        @Override
        public String getofficeTypeName() {
            return null;
        }

        /**
         * Returns true for every item, whatever its fields hold.
         */
        @Override
        public boolean isShowSuspension() {
            return true;
        }

        public int getMindStatus() {
            return mindStatus;
        }


        public String getNickName() {
            return nickName;
        }

        public String getPhoneAccount() {
            return phoneAccount;
        }


        public String getPhotoUrl() {
            return getIMPhoto();
        }


        @Override
        public String getSetName() {
            return userName;
        }

        public String getShowName() {
            return userName;

        }

        /**
         * Builds the upper-case first letter of the pinyin form of the name's first character;
         * e.g. if toPinyin returns a string starting with 'z', the result is "Z".
         */
        public String getSortLetters() {
            String userName = this.userName;
            // Null or empty names return an empty string before substring runs, since substring(0,
            // 1) on an empty name would throw.
            if (TextUtils.isEmpty(userName)) {
                return "";
            }
            // Only the first character is converted, so the rest of the name has no effect on the
            // tag.
            userName = userName.substring(0, 1);
            String sortStr = PinyinConverter.getInstance().toPinyin(userName).substring(0, 1).toUpperCase();
            return sortStr;
        }

        /**
         * The tag is recomputed by getSortLetters on every call; nothing is cached.
         */
        @Override
        public String getSuspensionTag() {
            return getSortLetters();
        }

        public String getUserName() {
            return userName;
        }

        public boolean isIsreport() {
            return isreport;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGzTime(String gzTime) {
            this.gzTime = gzTime;
        }

        public void setIsreport(boolean isreport) {
            this.isreport = isreport;
        }

        public void setMindStatus(int mindStatus) {
            this.mindStatus = mindStatus;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhoneAccount(String phoneAccount) {
            this.phoneAccount = phoneAccount;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }


        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }


    }
}
