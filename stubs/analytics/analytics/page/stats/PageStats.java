/* Stand-in for the page-statistics SDK (not served by any registry): no statistics service here, so the reports go nowhere. */
package analytics.page.stats;

import android.content.Context;

public class PageStats {
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
