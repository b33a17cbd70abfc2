/*
 * Plays a short tone on the music stream, creating the ToneGenerator on the first beep and
 * releasing it in close; a playBeep after close creates a new one.
 */
package com.valdeza.counselor.ui.widget.scanner.decode;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Beeps when a code has been read.
 */
public class BeepManager {

    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        // Makes the volume keys adjust the music stream, the one the beep uses, while this
        // activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void playBeep() {
        if (toneGenerator == null) {
            // 80 is the volume on ToneGenerator's 0 to 100 scale.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
