/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): a chat contact with its display name and avatar. */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Kept but never read here; EaseUI's EaseUser also has getAvatar.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
