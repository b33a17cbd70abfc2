/*
 * Pages for a patient profile. Each position builds a new fragment with its own arguments: the
 * profile document, the chat with the patient, or the treatment records. Titles come from a fixed
 * array of four labels, while getCount reports one fewer, so the pager asks only for positions 0
 * to 2.
 */
package com.valdeza.counselor.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.appoint.HealthReportFragment2;
import com.valdeza.counselor.ui.contact.ChatFragment;
import com.valdeza.counselor.ui.contact.UserDocumentFragment;
import com.valdeza.counselor.ui.settings.SettingFragment;

/**
 * Patient Profile Pager Adapter
 */

public class PatientPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Labels for profile, consultation, treatment records and orders.
     */
    private String[] tabTitles = {"档案", "咨询" ,"诊疗记录","订单"};
    private UserInfo userInfo;
    private long relId;

    public PatientPagerAdapter(FragmentManager fm, UserInfo userInfo, long relId) {
        super(fm);
        this.userInfo = userInfo;
        this.relId = relId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        if (position == 0) {
            fragment = new UserDocumentFragment();
            args.putParcelable("userInfo", userInfo);
            args.putLong("relId", relId);
        } else if(position==1){
            fragment = new ChatFragment();
            // The chat is keyed by the patient's user id, converted to a string.
            args.putString("identify",String.valueOf(userInfo.userId));
        } else if(position==2){
            fragment = new HealthReportFragment2();
            // The records page gets a category with id -1, the code "showAdd", and the patient's
            // user id as its long argument.
            Category category = Category.createCategory(-1, "诊疗记录", "showAdd",  userInfo.userId, null,HealthReportFragment2.class.getName());
            args.putParcelable("category",category);
       }else if(position==3){
            fragment = new SettingFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // With four titles this returns 3.
        return tabTitles.length - 1;
    }
}
