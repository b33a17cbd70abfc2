/* Stand-in for the Hyphenate chat SDK (not served by any registry): the SDK's checked error. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
