/*
 * Plain profile record of a followed user, with two helpers that shape its display values.
 */
package com.valdeza.counselor.model.entity.user;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;

public class FocusUser {

	public long userId;
	public String nickName;
	public String userName;
	public String birth;
	public String gender;
	public int mindStatus;
	public String phoneAccount;
	public String gzTime;
	private String photoUrl;
	public boolean isreport;

	public String getName() {
		// Picks the first non-empty value of nickName, then userName, else ""; for example,
		// nickName "" and userName "Li" give "Li".
		if (!TextUtils.isEmpty(nickName)) {
			return nickName;
		} else if (!TextUtils.isEmpty(userName)) {
			return userName;
		}
		return "";
	}

	public String getPhotoUrl() {
		return ISATApplication.nullToEmpty(photoUrl);
	}


	public void setPhotoUrl(String photo) {
		photoUrl = photo;
	}
}
