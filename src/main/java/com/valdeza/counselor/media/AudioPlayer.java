/*
 * Single shared player for audio given as open file streams, plus a way to read a file's duration.
 * Starting a new clip first calls the registered stop listener, so whoever shows the old clip as
 * playing can reset. The same listener also runs when a clip reaches its end.
 */
package com.valdeza.counselor.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.valdeza.counselor.ISATApplication;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {

    private static AudioPlayer instance = new AudioPlayer();

    private MediaPlayer player;

    private OnStopListener stopListener;

    public interface OnStopListener{
        void onStop();
    }

    private AudioPlayer() {
        player = new MediaPlayer();
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * The listener is stored for play() as well as attached to the player's completion event, so
     * it runs both when a clip is replaced and when one finishes.
     */
    public void setOnStopListener(final OnStopListener listener){
        if(player != null){
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                 @Override
                 public void onCompletion(MediaPlayer mediaPlayer) {
                     listener.onStop();
                 }
             });
        }
        stopListener = listener;
    }
    
    public void play(FileInputStream stream){
        try {
            if(stopListener!= null){
                stopListener.onStop();
            }
            // reset() returns the player to its idle state so that a new data source can be set
            // even while an old clip is loaded or playing.
            player.reset();
            player.setDataSource(stream.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            // An I/O failure while loading is only logged; the player stays reset and nothing
            // plays.
            Log.e("MediaUtil","play error:"+e);
        }
    }

    public void stop(){
        if(player != null && player.isPlaying()){
            player.stop();
        }
    }

    public  long loadDuration(String path){
        // Builds a temporary player for this path to read its duration, then releases it; the
        // shared player is left as it is. The duration is in milliseconds, or -1 if the file
        // cannot be read.
        MediaPlayer durationPlayer = MediaPlayer.create(ISATApplication.getInstance(), Uri.parse(path));
        if (durationPlayer == null) {
            return -1;
        }
        long duration = durationPlayer.getDuration();
        durationPlayer.release();
        return duration;
    }
}
