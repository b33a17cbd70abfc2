/*
 * Lets callers read the chat contacts from the shared ContactCache map.
 */
package com.valdeza.counselor.db;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;

/**
 * Reads the chat contacts kept in {@link ContactCache}.
 */
public class UserDao {

    public UserDao(Context context) {
    }

    public Map<String, EaseUser> loadContactList() {
        // The live cache map, so later contact saves show up in it.
        return ContactCache.getInstance().getContactMap();
    }
}
