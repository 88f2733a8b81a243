/*
 * Shows the customizable-wallpaper layout and logs the image_file_path and image_uri extras from
 * the launch intent, joined by a marker. Logging them is all this code does with them.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.LogUtils;

public class CustomWallPaperActivity extends BaseSecurityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customizable_wallpapers);
        loadImageExtras();
    }

    protected void loadImageExtras() {
        Intent intent = getIntent();
        // Either extra may be absent and come back null; the log line is written anyway.
        String imageFilePath = intent.getStringExtra("image_file_path");
        String imageUri = intent.getStringExtra("image_uri");
        logImageSource(imageFilePath, imageUri);
    }

    private void logImageSource(String imageFilePath, String imageUri) {
        LogUtils.logMessage(imageFilePath+">>>>"+imageUri);
        if (!TextUtils.isEmpty(imageFilePath)){
        } else if (!TextUtils.isEmpty(imageUri)){
        } else {
        }
    }
}
