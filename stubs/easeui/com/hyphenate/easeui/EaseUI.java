/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the library's settings: where its screens get a chat partner's name and avatar from. */
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    public interface EaseUserProfileProvider {
        /** The partner of that IM username, or null when the app knows none. */
        EaseUser getUser(String username);
    }

    private static final EaseUI instance = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }
}
