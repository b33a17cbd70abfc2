/*
 * Stand-in for the Baidu OCR UI module's camera screen (not served by any registry): takes a photo
 * with the system camera, writes it to the "outputFilePath" extra and hands back the "contentType"
 * extra, as the screens that start it read.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an output Uri the camera app hands back the photo itself in the "data" extra.
        Bitmap photo = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (resultCode == RESULT_OK && photo != null) {
            try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("outputFilePath"))) {
                // Only the camera app's small thumbnail is saved, not a full-size picture as the
                // real camera screen writes.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
