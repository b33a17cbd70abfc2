/*
 * Asks for a gift amount and passes the typed text to an OnGiftSendListener when the amount lies
 * between 50 and 500 inclusive. Views are bound in the constructor, so the dialog works as soon as
 * it is built. Cancel dismisses; confirm validates the amount, then reports it and dismisses.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.lib.util.ToastUtil;

import java.math.BigDecimal;

public class GiftDialog extends Dialog implements View.OnClickListener {

    ImageView cancelImage;
    EditText giftInput;
    TextView confirmButton;

    OnGiftSendListener listener;

    public GiftDialog(@NonNull Context context, OnGiftSendListener listener) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.layout_send_gift);
        this.listener = listener;

        cancelImage = (ImageView) findViewById(R.id.iv_cancle);
        giftInput = (EditText) findViewById(R.id.et_gift);
        TextView editSlyle = (TextView) findViewById(R.id.tv_msg);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        cancelImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Empty input shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(giftInput.getText())) {
                    ToastUtil.show(getContext(), "");
                } else {
                    // BigDecimal compares by value, so "50", "50.00" and "500" pass, while "49.99"
                    // and "500.1" are rejected.
                    BigDecimal bigDecimal = new BigDecimal(giftInput.getText().toString());
                    BigDecimal atLeast = new BigDecimal(50);
                    BigDecimal atMost = new BigDecimal(500);
                    if (bigDecimal.compareTo(atLeast) < 0 || bigDecimal.compareTo(atMost) > 0) {
                        ToastUtil.show(getContext(), "");
                        return;
                    }
                    // The listener gets the original text, not the parsed number. It is called
                    // without a null check, so one must be supplied.
                    listener.onSend(giftInput.getText().toString());
                    dismiss();
                }

                break;
        }
    }

    public interface OnGiftSendListener {
        void onSend(String gift);
    }
}
