/* Stand-in for the Tencent IM SDK (not served by any registry): a user's profile, kept in memory per identifier. */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMUserProfile {
    private static final Map<String, TIMUserProfile> PROFILES = new HashMap<>();

    private final String identifier;
    /**
     * The nick name, remark and face URL stay empty in this stub because nothing sets them, while
     * a real profile holds the user's data from the server.
     */
    private String nickName = "";
    private String remark = "";
    private String faceUrl = "";
    private final List<String> friendGroups = new ArrayList<>();

    private TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    /** The stored profile of a user; one with empty fields is stored at the first ask. */
    static synchronized TIMUserProfile of(String identifier) {
        TIMUserProfile profile = PROFILES.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            PROFILES.put(identifier, profile);
        }
        return profile;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }
}
