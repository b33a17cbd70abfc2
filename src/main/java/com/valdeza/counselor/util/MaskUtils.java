/*
 * Masks a name as its first character, "**" and its last character, so "Alice" becomes "A**e".
 * Null gives "", and shorter names just get "**" appended.
 */
package com.valdeza.counselor.util;

public class MaskUtils {
    public static String maskName(String name) {
        if (name == null) {
            return "";
        }
        int length = name.length();
        if (length > 1) {
            return name.substring(0, 1) + "**"
                    + name.substring(length - 1, length);
        }
        return name + "**";
    }
}
