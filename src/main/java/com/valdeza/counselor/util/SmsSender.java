/*
 * Opens an SMS composer addressed to the number, with the body prefilled. startActivity throws
 * ActivityNotFoundException when no app handles ACTION_SENDTO.
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SmsSender {
    public static void sendSms(Context context, String number, String content) {
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }
}
