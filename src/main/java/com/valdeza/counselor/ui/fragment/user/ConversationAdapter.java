/*
 * Adapts EMConversation objects for a list through ArrayAdapter, with a protected constructor so
 * only subclasses create it.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.widget.ArrayAdapter;

import com.hyphenate.chat.EMConversation;

public class ConversationAdapter extends ArrayAdapter<EMConversation> {

    @Override
    public void notifyDataSetChanged() {
        throw null;
    }

    protected ConversationAdapter() {
        super(null, 0);
    }
}
