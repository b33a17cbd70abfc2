/*
 * Records one voice clip at a time with MediaRecorder into a new AMR file in the cache folder.
 * Callers must call startRecording before stopRecording, and after stop they read getFilePath and
 * getDuration. The recorder is released on each stop, so every clip gets a new one.
 */
package com.valdeza.counselor.media;

import android.media.MediaRecorder;
import android.util.Log;

import com.valdeza.counselor.ISATApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip at a time from the microphone into a new file in the app's cache folder.
 * The duration of the last clip is in whole seconds.
 */
public class AudioRecorder {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void startRecording() {
        // The current time in milliseconds makes the file name unique for each clip.
        filePath = new File(ISATApplication.getInstance().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this exact order: audio source, then output format, then encoder,
        // then output file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // A failed prepare is only logged; the recorder is left unstarted, and the stop call
            // later throws and is caught.
            Log.e("AudioRecorder", "start error:" + e);
        }
        // Set even when starting failed, so the duration still counts from the press.
        startTime = System.currentTimeMillis();
    }

    public void stopRecording() {
        try {
            // recorder is null unless startRecording ran first, so calling stop first throws
            // NullPointerException.
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded, e.g. when released right after the press
            Log.e("AudioRecorder", "stop error:" + e);
        }
        recorder.release();
        // Cleared so that the released recorder is never used again.
        recorder = null;
        // Whole seconds with the fraction dropped: 2,900 ms gives 2, and under 1,000 ms gives 0.
        duration = (System.currentTimeMillis() - startTime) / 1000;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
