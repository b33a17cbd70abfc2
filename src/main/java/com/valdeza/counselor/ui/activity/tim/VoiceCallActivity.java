/*
 * Takes the peer name from "username" and always shows the voice call state.
 */
package com.valdeza.counselor.ui.activity.tim;

/**
 * A voice call with the chat user of the "username" extra.
 */
public class VoiceCallActivity extends CallActivity {

    @Override
    protected String getPeer() {
        return getIntent().getStringExtra("username");
    }

    @Override
    protected boolean isVideo() {
        // This overrides the CallType extra, so the call shows as voice whatever the caller
        // passed.
        return false;
    }
}
