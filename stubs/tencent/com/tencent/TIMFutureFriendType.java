/* Stand-in for the Tencent IM SDK (not served by any registry): kinds of pending friend items (none arise here). */
package com.tencent;

public enum TIMFutureFriendType {
}
