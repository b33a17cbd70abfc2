/*
 * Decodes the image at the given path into the preview. On send it returns RESULT_OK with the path
 * and the checkbox state, then closes.
 */
package com.valdeza.counselor.ui.activity.tim;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.activity.BaseActivity;

/**
 * Shows the image file of the "path" extra before it is sent; "send" returns the path and
 * whether to send the original ("isOri").
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // The path is final so that the click listener can capture it, and the same string is
        // handed back unchanged.
        final String path = getIntent().getStringExtra("path");
        final CheckBox originalBox = (CheckBox) findViewById(R.id.cb_original);
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("path", path);
                data.putExtra("isOri", originalBox.isChecked());
                setResult(RESULT_OK, data);
                // Leaving with Back instead of send returns no data, so the caller gets no path.
                finish();
            }
        });
    }
}
