package com.torronia.pgapplock.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;

public class ChooseWallpaperActivity extends BaseSecurityActivity {
    public static void launch(Context context) {
        GCommons.startActivityByClass(context, ChooseWallpaperActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!launchPicker()) {
            finish();
        }
    }

    /**
     * 选取本地图片
     */
    public boolean launchPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        try {
            // Request code 0 is the one onActivityResult accepts; if the picker cannot be started,
            // onCreate finishes at once.
            startActivityForResult(intent, 0);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (Throwable e) {
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode.
        if (requestCode == 0 && data != null) {
            bindWithPath(data);
        } else {
            finish();
        }
    }

    private void bindWithPath(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            finish();
            return;
        }
        String uriPath = uri.toString();
        if (uriPath.startsWith("content://")) {
            loadLocalWallpaper(uriPath);
            return;
        }

        String path = getPathFromUri(uri);
        if (TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(uri.toString()) && uri.toString().startsWith("file://")) {
                path = uri.getPath();
            }
        }
        finishWithPath(path);
    }

    private void loadLocalWallpaper(final String uriPath) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide has the image in its cache and returns that file,
                    // so this has to stay on the background thread. On any exception the activity
                    // finishes without a path.
                    File file = Glide.with(PGApp.getAppContext()).load(uriPath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    finishWithPath(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    private String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String imagePath = "";
        Cursor cursor;
        try {
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(proj[0]);
                imagePath = cursor.getString(column_index);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }


    private void finishWithPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The application context is used here because this also runs from the background
            // thread while the activity is finishing.
            SelectLocalWallpaperActivity.start(PGApp.getAppContext(), path);
        }
        finish();
    }
}
