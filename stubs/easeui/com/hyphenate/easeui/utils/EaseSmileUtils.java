/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): turns message text into styled text for display. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {
    /** Emojicons here are text labels (no emoji images are bundled), so the text is shown as it is. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // EaseUI instead swaps emoji codes for image spans.
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
