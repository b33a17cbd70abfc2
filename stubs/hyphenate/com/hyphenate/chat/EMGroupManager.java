/* Stand-in for the Hyphenate chat SDK (not served by any registry): the groups of the signed-in user. */
package com.hyphenate.chat;

public class EMGroupManager {
    /** No group server here, so this client belongs to no group and every look-up finds none. */
    public EMGroup getGroup(String groupId) {
        return null;
    }

    /** Loads the user's groups into memory; the groups here live in memory already. */
    public void loadAllGroups() {
    }
}
