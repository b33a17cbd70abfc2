/*
 * Keeps chat contacts in memory in one shared map keyed by username. UserDao reads the same map,
 * and saveContactList replaces its contents in place.
 */
package com.valdeza.counselor.db;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat contacts (name and avatar of each conversation partner) kept for the running app, keyed by
 * username. Saving a list replaces what was kept.
 */
public class ContactCache {
    private static final ContactCache instance = new ContactCache();

    private final Map<String, EaseUser> contacts = new HashMap<>();

    public static ContactCache getInstance() {
        return instance;
    }

    /**
     * Returns the live map, not a copy, so later saves show up for anyone holding it.
     */
    public Map<String, EaseUser> getContactMap() {
        return contacts;
    }

    public void saveContactList(List<EaseUser> contactList) {
        // Cleared first, so an empty list leaves no contacts. When two users share a username, the
        // later one in the list wins.
        contacts.clear();
        for (EaseUser user : contactList) {
            contacts.put(user.getUsername(), user);
        }
    }
}
