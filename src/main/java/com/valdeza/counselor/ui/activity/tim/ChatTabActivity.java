/*
 * Builds a UserInfo holding only the userId and shows the patient pager for it under the message
 * title.
 */
package com.valdeza.counselor.ui.activity.tim;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.adapter.PatientPagerAdapter;

/**
 * The conversation home of one user (the "userId" extra): the record, chat and treatment record
 * pages of that user.
 */
public class ChatTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo userInfo = new UserInfo();
        // A missing extra gives userId 0, and no other field of this UserInfo is set.
        userInfo.userId = getIntent().getLongExtra("userId", 0);
        showPages(getString(R.string.message),
                new PatientPagerAdapter(getSupportFragmentManager(), userInfo, 0));
    }
}
