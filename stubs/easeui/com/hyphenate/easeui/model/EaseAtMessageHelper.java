/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): remembers the groups where someone @-mentioned the user. */
package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    /** Filled by @-mentions from other members; the loopback brings none. */
    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
