/*
 * Shows a user's avatar and name in a full-width card with two buttons. The left button closes the
 * card, and the right button runs whatever listener the caller supplies. The views are only found
 * in onCreate, so setRightClickListener works only after the dialog has been created, for example
 * after show().
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;

/**
 * 用户信息卡片
 */

public class CardDialog extends Dialog {

    ImageView avatarView;

    TextView nameText;

    String name;

    String avatarUrl;

    Button leftButton;

    Button rightButton;

    public CardDialog(@NonNull Context context, String name, String avatarUrl) {
        this(context,R.style.dialog_fullscreen,name,avatarUrl);
    }

    private void loadAvatar() {
        // With no URL the method returns before setting the name as well, so both the image and
        // the name keep the layout's defaults.
        if(avatarUrl==null){
            return;
        }
        // The same default avatar drawable fills both image-resource arguments of the loader.
        ImageLoaderProvider.getInstance().display(getContext(),avatarView, Uri.parse(avatarUrl),true,R.drawable.ic_default_ava,R.drawable.ic_default_ava);
        nameText.setText(name);
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_ava);
        nameText = (TextView) findViewById(R.id.tv_name);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        loadAvatar();
    }

    public CardDialog(@NonNull Context context, @StyleRes int themeResId, String name, String avatarUrl) {
        super(context, themeResId);
        this.avatarUrl=avatarUrl;
        this.name=name;
    }

    public void setRightClickListener(View.OnClickListener listener){
        // A null listener is ignored, which leaves any listener set earlier in place.
        if(listener!=null){
            rightButton.setOnClickListener(listener);
        }
    }
}
