/*
 * Adds nothing to AppCompatButton; any pressed or disabled look comes from the background and
 * attributes given in the layout.
 */
package com.valdeza.counselor.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button; its look follows its state (pressed, disabled) from the layout's background.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
