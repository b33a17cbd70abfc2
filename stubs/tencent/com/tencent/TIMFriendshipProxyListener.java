/* Stand-in for the Tencent IM SDK (not served by any registry): told when friends' profiles change (the loopback has no friend changes). */
package com.tencent;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void onFriendProfileUpdate(List<TIMUserProfile> profiles);
}
