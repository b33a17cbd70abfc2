/* Stand-in for the Hyphenate chat SDK (not served by any registry): a chat group. */
package com.hyphenate.chat;

public class EMGroup {
}
