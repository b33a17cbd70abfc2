/* Stand-in for the Tencent IM SDK (not served by any registry): a pending friend request (the loopback has none). */
package com.tencent;

public class TIMFriendFutureItem {
    private String identifier;
    private String addWording;
    private TIMFutureFriendType type;

    public String getIdentifier() {
        return identifier;
    }

    public String getAddWording() {
        return addWording;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public TIMUserProfile getProfile() {
        return TIMUserProfile.of(identifier);
    }
}
