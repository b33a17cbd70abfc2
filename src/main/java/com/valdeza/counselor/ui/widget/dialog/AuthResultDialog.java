/*
 * Shows the outcome of an identity check in a full-width dialog. A code of 1000 selects the
 * success image and title and hides the tip line; any other code selects the failure image and
 * title and shows the passed message. The confirm button closes the dialog, and it first opens the
 * sign list through Navigator only when the code is 1000 and authId is 0.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.util.Navigator;

/**
 * 身份证认证结果
 */
public class AuthResultDialog extends Dialog implements View.OnClickListener {

    ImageView statusImage;

    TextView titleText;

    TextView tipText;

    TextView confirmButton;

    int code;

    String message;

    long authId;

    public AuthResultDialog(Context context, int code, String message, long authId) {
        super(context, R.style.dialog_fullscreen);

        this.code = code;
        this.message = message;
        this.authId = authId;
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_auth_idcard);
        // Stretches the window to the screen width and fits its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        statusImage = (ImageView) findViewById(R.id.iv);
        titleText = (TextView) findViewById(R.id.tv_auth);
        tipText = (TextView) findViewById(R.id.tv_tip);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        if (code == 1000) {
            statusImage.setImageResource(R.drawable.ic_auth_success);
            titleText.setText(R.string.auth_success);
            // INVISIBLE keeps the tip's space in the layout, so the success view stays the same
            // height as the failure view.
            tipText.setVisibility(View.INVISIBLE);
        } else {
            statusImage.setImageResource(R.drawable.ic_auth_fail);
            titleText.setText(R.string.auth_fail);
            // With a null or empty message, the tip keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(message)){
                tipText.setText(message);
            }
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with code 1000 and authId 0 the sign list opens with argument 0 before
                // the dialog closes. With code 1000 and authId 5, or with any other code, the
                // dialog only closes.
                if (code == 1000 && authId == 0) {
                    Navigator.openSignList(getContext(),0);
                }
                dismiss();
            }
        });

    }
}
