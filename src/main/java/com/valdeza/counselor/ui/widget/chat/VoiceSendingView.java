/*
 * Recording indicator that inflates the voice_sending layout into itself and gives its microphone
 * image an animated background; startAnimation and stopAnimation run and halt that animation.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdeza.counselor.R;

public class VoiceSendingView extends RelativeLayout {

    private AnimationDrawable animation;
    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.voice_sending, this);
        ImageView microphone = (ImageView) findViewById(R.id.microphone);
        microphone.setBackgroundResource(R.drawable.animation_voice);

        // The drawable is kept so that both start and stop act on the same instance; the cast
        // needs animation_voice to be an animation drawable.
        animation = (AnimationDrawable) microphone.getBackground();
    }

    public void stopAnimation(){
        animation.stop();
    }

    public void startAnimation(){
        animation.start();

    }
}
