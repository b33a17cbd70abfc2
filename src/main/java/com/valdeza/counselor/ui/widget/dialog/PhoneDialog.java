/*
 * Two-button dialog with a content line. The orange button always closes it, while the caller sets
 * the blue button's label and action. The layout is set in the constructor, so the setters can be
 * called before show.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valdeza.counselor.R;

public class PhoneDialog extends Dialog {


    private TextView contentText;

    Button blueButton;

    Button orangeButton;

    public PhoneDialog(Context context) {
        this(context, R.style.dialog_fullscreen);
    }

    /**
     * The int parameter is a string resource id. The listener replaces any earlier one and does
     * not close the dialog unless it calls dismiss itself.
     */
    public void setBlueButton(int blueButton, View.OnClickListener listener) {
        this.blueButton.setText(blueButton);
        this.blueButton.setOnClickListener(listener);
    }

    public PhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_phone);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own shape show at its content size.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        blueButton = (Button) findViewById(R.id.dialog_btn_blue);
        orangeButton = (Button) findViewById(R.id.dialog_btn_orange);

        TextView prefixTxt = (TextView) findViewById(R.id.dialog_text_prefix);
        contentText = (TextView) findViewById(R.id.dialog_text);
        orangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContentText(CharSequence content) {
        contentText.setText(content);
    }


}
