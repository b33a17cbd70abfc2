/*
 * Shows a long toast in the middle of the screen whose custom view stacks an icon above a line of
 * text, inside a padded LinearLayout with a dialog-style background.
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.counselor.R;

/**
 * 自定义toast显示 消息框
 */

public class ToastUtils {
    /**
     * @param text     消息框提示的文字
     * @param iconPath 消息框示例图标
     */
    public static void showIconToast(Context context, int text, int iconPath) {
        // 60 dp of horizontal and 20 dp of vertical padding, converted to pixels so the box keeps
        // its size across screen densities.
        int hPadding = DensityUtil.dp2px(context, 60.0F);
        int vPadding = DensityUtil.dp2px(context, 20.0F);
        Toast localToast = new Toast(context);
        ImageView localImageView = new ImageView(context);
        localImageView.setImageResource(iconPath);
        TextView localTextView = new TextView(context);
        // text and iconPath are both resource ids, not a string or a file path. The TextView's top
        // padding puts space between the text and the icon.
        localTextView.setText(text);
        localTextView.setPadding(0, vPadding, 0, 0);
        LinearLayout localLinearLayout = new LinearLayout(context);
        localLinearLayout.setBackgroundResource(R.drawable.bg_general_dialog_while_default);
        localLinearLayout.setPadding(hPadding, vPadding, hPadding, vPadding);
        localLinearLayout.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout.setGravity(Gravity.CENTER);
        localLinearLayout.addView(localImageView);
        localLinearLayout.addView(localTextView);
        // The custom layout becomes the whole toast view, and CENTER gravity with zero offsets
        // places it in the middle of the screen.
        localToast.setView(localLinearLayout);
        localToast.setGravity(Gravity.CENTER, 0, 0);
        localToast.setDuration(Toast.LENGTH_LONG);
        localToast.show();
    }
}
