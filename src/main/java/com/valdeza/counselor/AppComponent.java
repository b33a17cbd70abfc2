/*
 * Keeps the chat contacts and the contact-record map for the running app, and gives the chat
 * library two things: a profile lookup into those contacts and a fixed pair of chat settings (no
 * roaming, typing notice on). init must run before a chat screen asks for a partner's name or
 * avatar, because that is when the lookup is installed. The contact map can be replaced as a whole
 * through setContactList, and the lookup always reads the current map. updatePhotoUrl changes the
 * logged-in user's avatar both in memory and in the saved session.
 */
package com.valdeza.counselor;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.db.ContactRecord;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of the parts that screens share beyond the application object: the chat
 * contacts of the running app and the chat settings.
 */
public class AppComponent {
    /**
     * Created when the class loads, so every caller shares one instance and its maps.
     */
    private static final AppComponent instance = new AppComponent();
    private Application application;
    /** Name and avatar of each chat partner, keyed by IM username. */
    private Map<String, EaseUser> contactList = new HashMap<>();
    /**
     * Final and handed out by reference, so callers fill and clear this same map in place.
     */
    private final Map<String, ContactRecord> contactRecordMap = new HashMap<>();

    public static AppComponent getInstance() {
        return instance;
    }

    /** Also lets the chat screens show each partner's name and avatar from the chat contacts. */
    public void init(Application application) {
        this.application = application;
        // The provider reads the contactList field on every call instead of keeping its own copy,
        // so a later setContactList takes effect at once.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Returns null for a username that has no entry.
                return contactList.get(username);
            }
        });
    }

    public Map<String, EaseUser> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, EaseUser> contactList) {
        // Replaces the reference only; anyone still holding the old map keeps reading the old
        // entries.
        this.contactList = contactList;
    }

    public Map<String, ContactRecord> getContactRecordMap() {
        return contactRecordMap;
    }

    /** Chats load their history from the server only when roaming is on; it is off. */
    public boolean isMsgRoaming() {
        return false;
    }

    /** Chats send and show the "typing" notice. */
    public boolean isShowMsgTyping() {
        return true;
    }

    /** Loads the groups the user belongs to into the chat client. */
    public void loadGroups() {
        EMClient.getInstance().groupManager().loadAllGroups();
    }

    /** Stores the logged-in user's new avatar with the saved user. */
    public void updatePhotoUrl(String photoUrl) {
        // Expects a logged-in user, because the result is used without a null check.
        UserInfo userInfo = ISATApplication.getUserInfo();
        userInfo.setPhotoUrl(photoUrl);
        // The in-memory user is changed first, so the saved copy and the one in memory end up the
        // same.
        new SessionManager().saveUser(userInfo);
    }
}
