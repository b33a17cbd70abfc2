/*
 * Turns the "state" and "microphone" int extras of a headset broadcast into two flags, then logs
 * them and shows them in a toast.
 */
package com.valdeza.counselor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("state", 0);
        // Only 0 means unplugged; any other value, such as 1, counts as plugged in.
        final boolean isPluggedIn = state != 0;

        intent.getStringExtra("name");
        final boolean hasMicrophone = intent.getIntExtra("microphone", 0) != 0; // 是否有麦克风
        
        final String text = String.format("耳机插入: %b, 有麦克风: %b", isPluggedIn, hasMicrophone);
        EMLog.d("HeadsetReceiver", text); //打印调试信息
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
