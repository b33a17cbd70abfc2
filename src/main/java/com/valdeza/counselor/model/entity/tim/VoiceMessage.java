/*
 * Wraps a TIM message with one sound element, either received or recorded locally, and shows its
 * duration in the bubble. A tap on the bubble opens the file at the element's path and passes the
 * stream to the shared AudioPlayer. The summary is a fixed string resource.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.media.AudioPlayer;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration length of the recording in seconds
     * @param filePath the recorded file
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * Shows the length, and a tap plays the recording.
     */
    @Override
    public void showMessage(MessageAdapter.MessageViewHolder holder, Context context) {
        clearView(holder);
        // Element 0 must be a TIMSoundElem. It is final so the click listener below can capture
        // it.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView text = new TextView(ISATApplication.getInstance());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(ISATApplication.getInstance().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // Example: a duration of 12 shows 12" (seconds marked with a double quote).
        text.setText(elem.getDuration() + "\"");
        getBubbleView(holder).addView(text);
        // The listener is set on the whole bubble and replaces any listener left on a reused
        // holder.
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a new stream, and try-with-resources closes it as soon as play
                // returns or throws. A missing file is an IOException, so it is only logged.
                try (FileInputStream in = new FileInputStream(elem.getPath())) {
                    AudioPlayer.getInstance().play(in);
                } catch (IOException e) {
                    Log.e("VoiceMessage", "play error:" + e);
                }
            }
        });
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return ISATApplication.getInstance().getString(R.string.summary_voice);
    }

    @Override
    public void save() {
    }
}
