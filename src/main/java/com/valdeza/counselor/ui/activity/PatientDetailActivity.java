/*
 * Copies the fields of the LineUser passed in the intent into a new UserInfo and shows the patient
 * pager for it, titled with the user's name.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;

import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.PatientPagerAdapter;

/**
 * A patient's pages (record, consultation, treatment records) for the LineUser of the "list"
 * extra.
 */
public class PatientDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a LineUser, because the cast and the getters below run on it
        // unchecked.
        LineUser lineUser = (LineUser) getIntent().getSerializableExtra("list");
        UserInfo userInfo = new UserInfo();
        userInfo.userId = lineUser.getUserId();
        userInfo.userName = lineUser.getName();
        userInfo.nickName = lineUser.getNick();
        userInfo.photoUrl = lineUser.getFaceUrl();
        userInfo.gender = lineUser.getGender();
        userInfo.birth = lineUser.getBirthday();
        userInfo.mobile = lineUser.getPhone();
        // The pager receives only the copied UserInfo, so any LineUser field not copied above is
        // not available to the pages.
        showPages(lineUser.getName(), new PatientPagerAdapter(getSupportFragmentManager(), userInfo, 0));
    }
}
