/*
 * Puts the consult chat fragment into the common container with the intent's extras as its
 * arguments.
 */
package com.valdeza.counselor.ui.activity.tim;

import android.os.Bundle;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.activity.BaseActivity;
import com.valdeza.counselor.ui.contact.ConsultChatFragment;
import com.valdeza.counselor.ui.fragment.BaseFragment;

/**
 * The chat with a user or group: its extras (userId, username, photo, identify, chatType, intype,
 * grouptype, detailsId, ...) are the arguments of the chat page.
 */
public class Chat1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // This runs only on first creation, because after re-creation the restored chat fragment
        // keeps the arguments it was created with.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    BaseFragment.createFragment(ConsultChatFragment.class.getName(), getIntent().getExtras())).commit();
        }
    }
}
