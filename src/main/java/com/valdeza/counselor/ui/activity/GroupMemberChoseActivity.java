/*
 * Hosts the contact list in the common layout and passes it a copy of the launching extras plus a
 * "chose" flag.
 */
package com.valdeza.counselor.ui.activity;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.contact.ContactListFragment2;
import com.valdeza.counselor.ui.fragment.BaseFragment;

/**
 * Picks contacts of the "groupType" extra: members for a group ("groupId") or the people to share
 * to ("share", "newsId"). The extras are the list's arguments, in choosing mode; with an "account"
 * a tap shares the tapped contact's card to that account instead.
 */
public class GroupMemberChoseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // After re-creation the fragment manager restores the list, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle(getIntent().getExtras());
            // "chose" is true only when no "account" extra was given.
            args.putBoolean("chose", !args.containsKey("account"));
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    BaseFragment.createFragment(ContactListFragment2.class.getName(), args)).commit();
        }
    }
}
