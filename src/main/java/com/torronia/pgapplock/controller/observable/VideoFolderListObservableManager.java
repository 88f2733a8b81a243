/*
 * Groups the device's MediaStore videos into folders and emits them through a deferred Observable,
 * largest folder first. loadVideoFolders walks the video cursor and keeps only paths that exist as
 * regular files. It buckets each file by its parent directory's name, then wraps each bucket in a
 * VideoFolderBean. The cursor query and all file checks run only when the Observable is
 * subscribed.
 */
package com.torronia.pgapplock.controller.observable;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.VideoBean;
import com.torronia.pgapplock.data.bean.VideoFolderBean;
import com.torronia.pgapplock.ui.PGApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

public class VideoFolderListObservableManager extends ObservableFatory {
    private VideoFolderListObservableManager() {
    }

    private static class Instance {
        private static final VideoFolderListObservableManager instance = new VideoFolderListObservableManager();
    }

    public static VideoFolderListObservableManager getInstance() {
        return Instance.instance;
    }

    public Observable<List<VideoFolderBean>> getFolderListObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<VideoFolderBean>>>() {
            @Override
            public Observable<List<VideoFolderBean>> call() {
                return Observable.just(loadVideoFolders());
            }
        }));
    }

    /**
     * Runs on the thread chosen by applySchedulers and touches the file system once for each video
     * row.
     */
    private List<VideoFolderBean> loadVideoFolders() {
        ContentResolver resolver = PGApp.getAppContext().getContentResolver();
        // Null projection, selection and sort order: every column of every external video row is
        // returned, in the provider's default order.
        Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // The HashMap keys each bucket by folder name. Bucket order starts arbitrary and is set
        // only by the sort below.
        Map<String, List<VideoBean>> folderMap = new HashMap<>();
        while (videoCursor.moveToNext()) {
            String displayName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            // The path is read from the DATA column as a blob rather than as a string.
            byte[] bytes = videoCursor.getBlob(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String absolutePath = "";
            if (bytes != null && bytes.length > 0) {
                // Drops the final byte of the blob, so a 20-byte value yields a string of the
                // first 19 bytes, decoded with the platform default charset. An empty or null blob
                // leaves the path empty.
                absolutePath = new String(bytes, 0, bytes.length - 1);
            }
            File videoFile = new File(absolutePath);
            // Rows whose path is empty, missing on disk or not a regular file are skipped, so
            // stale MediaStore entries create no folders.
            if (TextUtils.isEmpty(absolutePath) || !videoFile.exists() || !videoFile.isFile()) {
                continue;
            }
            // Groups by the parent directory's name alone. Files in /x/Movies and /y/Movies share
            // one "Movies" bucket.
            String folderName = videoFile.getParentFile().getName();
            if (TextUtils.isEmpty(folderName)) {
                continue;
            }
            if (folderMap.containsKey(folderName)) {
                folderMap.get(folderName).add(new VideoBean(displayName, absolutePath));
            } else {
                List<VideoBean> videos = new ArrayList<>();
                videos.add(new VideoBean(displayName, absolutePath));
                folderMap.put(folderName, videos);
            }
        }
        // Closes the cursor after all rows are read, before the folder beans are built.
        videoCursor.close();
        List<VideoFolderBean> folders = new ArrayList<>();
        for (Map.Entry<String, List<VideoBean>> entry : folderMap.entrySet()) {
            folders.add(new VideoFolderBean(entry.getKey(), entry.getValue()));
        }
        // Sorting is skipped for zero or one folder. A sort failure is printed and the unsorted
        // list is returned.
        if (folders.size() > 1) {
            try {
                Collections.sort(folders, this.new ComparatorFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return folders;
    }

    /**
     * Orders folders by video count, descending. With 2 and 5 videos, compare(2-folder, 5-folder)
     * returns 5 - 2 = 3, so the 5-video folder comes first.
     */
    class ComparatorFile implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof VideoFolderBean) || !(o2 instanceof VideoFolderBean)) {
                return 0;
            }
            VideoFolderBean folder1 = (VideoFolderBean) o1;
            VideoFolderBean folder2 = (VideoFolderBean) o2;
            return folder2.getVideos().size() - folder1.getVideos().size();
        }
    }
}
