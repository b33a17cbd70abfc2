package com.valdeza.counselor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Settings of the signed-in session kept across starts, the server address among them: every
 * backend service is reached under that address.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ISATApplication.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    /** The server address, ending in "/", or "" while none is set. */
    public String getServerUrl() {
        return prefs().getString("server_url", "");
    }

    public void setServerUrl(String url) {
        url = url.trim();
        if (!url.isEmpty() && !url.endsWith("/")) {
            url += "/";
        }
        prefs().edit().putString("server_url", url).apply();
    }

    public boolean isServerConfigured() {
        return !TextUtils.isEmpty(getServerUrl());
    }
}
