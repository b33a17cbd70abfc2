/* Stand-in for the crash reporter bundled with the Tencent IM SDK: does nothing. */
package com.tencent.bugly.imsdk.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
