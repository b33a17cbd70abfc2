/*
 * Keeps session settings in a private preferences file that survives restarts. The most important
 * one is the server address, which is always stored ending in "/" or as "". It also reads the
 * logged-in user's profile and doctor details, with fallbacks for when nobody is logged in. It
 * holds some shared state (the like flag and the helper fields) only in memory, so that state is
 * lost when the process ends.
 */
package com.valdeza.counselor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.util.PrefsHelper;

/**
 * Settings of the signed-in session kept across starts, the server address among them: every
 * backend service is reached under that address. It also answers for the logged-in user's
 * profile and keeps the in-memory state that screens share while the app runs.
 */
public class UserSession {
    /**
     * Created when the class loads, so in-memory fields such as liked are shared by every screen.
     */
    private static final UserSession instance = new UserSession();

    /** Whether the shown work-status post is liked by the user; flipped as the user taps. */
    private boolean liked;
    private long helperId;
    private String helperName;
    private boolean aideServiceOn;

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * The preferences are fetched from the application context on each call, so this works before
     * any screen exists.
     */
    private SharedPreferences prefs() {
        return ISATApplication.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /** The server address, ending in "/", or "" while none is set. */
    public String getServerUrl() {
        return prefs().getString("server_url", "");
    }

    /**
     * Trims the input and adds a trailing "/" when one is missing: "  server  " becomes "server/".
     * Blank input is stored as "", which counts as not configured.
     */
    public void setServerUrl(String url) {
        url = url.trim();
        if (!url.isEmpty() && !url.endsWith("/")) {
            url += "/";
        }
        prefs().edit().putString("server_url", url).apply();
    }

    /**
     * True once a non-blank address has been saved through setServerUrl.
     */
    public boolean isServerConfigured() {
        return !TextUtils.isEmpty(getServerUrl());
    }

    /** The account last typed on the log-in screen (PhoneUtil.savePhone), or "". */
    public String getSavedAccount() {
        return ISATApplication.nullToEmpty(PrefsHelper.loadString(ISATApplication.getInstance(), "account"));
    }

    /**
     * The stored photo URL is returned as it is and is not passed through nullToEmpty, unlike the
     * names below.
     */
    public String getAvatarUrl() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        return userInfo == null ? "" : userInfo.getPhotoUrl();
    }

    /**
     * When nobody is logged in, nothing happens.
     */
    public void setPhotoUrl(String photoUrl) {
        UserInfo userInfo = ISATApplication.getUserInfo();
        if (userInfo != null) {
            userInfo.setPhotoUrl(photoUrl);
        }
    }

    public String getNickname() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        // Gives "" both when there is no user and when the user has no nickname.
        return userInfo == null ? "" : ISATApplication.nullToEmpty(userInfo.nickName);
    }

    public String getRealName() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        return userInfo == null ? "" : ISATApplication.nullToEmpty(userInfo.userName);
    }

    /** The name the chat shows for the user. */
    public String getImName() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        return userInfo == null ? "" : userInfo.getIMName();
    }

    /** The organisation of the logged-in doctor, 0 when there is none. */
    public long getOrgId() {
        DoctorDetail doctorDetail = ISATApplication.getDoctorDetail();
        // Falls back to 0 when there are no doctor details.
        return doctorDetail == null ? 0 : doctorDetail.orgId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Clears only the like flag; the helper id, helper name and aide flag keep their values.
     */
    public void resetState() {
        liked = false;
    }

    public long getHelperId() {
        return helperId;
    }

    /**
     * Held in memory only; nothing writes it to the preferences.
     */
    public void setHelperId(long helperId) {
        this.helperId = helperId;
    }

    public void setHelperName(String helperName) {
        this.helperName = helperName;
    }

    public boolean isAideServiceOn() {
        return aideServiceOn;
    }

    /**
     * Held in memory only, so the flag starts as false on each process start.
     */
    public void setAideServiceOn(boolean aideServiceOn) {
        this.aideServiceOn = aideServiceOn;
    }
}
