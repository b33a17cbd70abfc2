/*
 * Takes the peer name from "username" and always shows the video call state.
 */
package com.valdeza.counselor.ui.activity.tim;

/**
 * A video call with the chat user of the "username" extra.
 */
public class VideoCallActivity extends CallActivity {

    @Override
    protected String getPeer() {
        return getIntent().getStringExtra("username");
    }

    @Override
    protected boolean isVideo() {
        // This overrides the CallType extra, so the call shows as video whatever the caller
        // passed.
        return true;
    }
}
