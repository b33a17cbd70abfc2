/*
 * Removes a received invitation from the "invite_messages" preferences, where the sender's name is
 * the key.
 */
package com.valdeza.counselor.db;

import android.content.Context;

/**
 * The invitation messages received from other users, one entry per sender, kept in shared preferences.
 */
public class InviteMessgeDao {
    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    /** Removes the invitation from the given user. */
    public void deleteMessage(String from) {
        // apply writes in the background; removing a sender that has no entry has no effect.
        context.getSharedPreferences("invite_messages", Context.MODE_PRIVATE).edit().remove(from).apply();
    }
}
