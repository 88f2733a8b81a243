package com.torronia.pgapplock.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torronia.pgapplock.common.GCommons;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what another app shares with the activity: the stream of an ACTION_SEND, or the streams of
 * an ACTION_SEND_MULTIPLE, as file paths, together with the kind of media the intent's type names.
 */
public class ShareManager {

    public static final byte TYPE_IMAGE = 1;
    public static final byte SHARE_TYPE_VIDEO = 2;

    private static final byte TYPE_OTHER = 0;

    public interface OnShareDataListener {
        void onShareData(byte sourceType, List<String> paths);
    }

    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public ShareManager build() {
            return new ShareManager(activity);
        }
    }

    private Activity activity;

    private ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls the listener once with the shared paths, in the order sent. An intent that is not a
     * share, or that carries no stream, calls nothing.
     */
    public void loadShareData(OnShareDataListener listener) {
        Intent intent = activity.getIntent();
        if (intent == null || listener == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                uris.add(uri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Parcelable> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                for (Parcelable stream : streams) {
                    if (stream instanceof Uri) {
                        uris.add((Uri) stream);
                    }
                }
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = GCommons.getFilePathFromUri(activity, uri);
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        listener.onShareData(getShareType(intent.getType()), paths);
    }

    public void handleShareData(OnShareDataListener listener) {
        loadShareData(listener);
    }

    private byte getShareType(String mimeType) {
        if (mimeType == null) {
            return TYPE_OTHER;
        }
        if (mimeType.startsWith("image/")) {
            return TYPE_IMAGE;
        }
        if (mimeType.startsWith("video/")) {
            return SHARE_TYPE_VIDEO;
        }
        return TYPE_OTHER;
    }
}
