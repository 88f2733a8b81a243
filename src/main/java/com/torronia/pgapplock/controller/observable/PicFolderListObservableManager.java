/*
 * Groups the device's MediaStore images into folders and emits them through a deferred Observable,
 * largest folder first. loadPicFolders walks the image cursor and keeps only paths that exist as
 * regular files. It buckets each file by its parent directory's name, then wraps each bucket in a
 * PicFolderBean. The cursor query and all file checks run only when the Observable is subscribed.
 */
package com.torronia.pgapplock.controller.observable;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.PicBean;
import com.torronia.pgapplock.data.bean.PicFolderBean;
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

public class PicFolderListObservableManager extends ObservableFatory {
    private PicFolderListObservableManager() {
    }

    private static class Instance {
        private static final PicFolderListObservableManager instance = new PicFolderListObservableManager();
    }

    public static PicFolderListObservableManager getInstance() {
        return Instance.instance;
    }

    public Observable<List<PicFolderBean>> getFolderListObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<PicFolderBean>>>() {
            @Override
            public Observable<List<PicFolderBean>> call() {
                return Observable.just(loadPicFolders());
            }
        }));
    }

    /**
     * Runs on the thread chosen by applySchedulers and touches the file system for every row, so
     * its cost grows with the size of the image library.
     */
    private List<PicFolderBean> loadPicFolders() {
        ContentResolver resolver = PGApp.getAppContext().getContentResolver();
        // Null projection, selection and sort order: every column of every external image row is
        // returned, in the provider's default order.
        Cursor picCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        Map<String, List<PicBean>> folderMap = new HashMap<>();
        // The HashMap keys each bucket by folder name. Bucket order starts arbitrary and is set
        // only by the sort below.
        while (picCursor.moveToNext()) {
            String displayName = picCursor.getString(picCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // The path is read from the DATA column as a blob. MediaStore.Video.Media.DATA and the
            // images DATA constant both name the shared MediaColumns.DATA column.
            byte[] bytes = picCursor.getBlob(picCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String absolutePath = "";
            if (bytes != null && bytes.length > 0) {
                // Drops the final byte of the blob, so a 12-byte value yields a string of the
                // first 11 bytes, decoded with the platform default charset. An empty or null blob
                // leaves the path empty.
                absolutePath = new String(bytes, 0, bytes.length - 1);
            }
            File picFile = new File(absolutePath);
            // Rows whose path is empty, missing on disk or not a regular file are skipped, so
            // stale MediaStore entries do not create folders.
            if (TextUtils.isEmpty(absolutePath) || !picFile.exists() || !picFile.isFile()) {
                continue;
            }
            // Groups by the parent directory's name alone. Files in /a/Camera and /b/Camera
            // therefore fall into one "Camera" bucket.
            String folderName = picFile.getParentFile().getName();
            if (TextUtils.isEmpty(folderName)) {
                continue;
            }
            if (folderMap.containsKey(folderName)) {
                folderMap.get(folderName).add(new PicBean(displayName, absolutePath));
            } else {
                List<PicBean> pics = new ArrayList<>();
                pics.add(new PicBean(displayName, absolutePath));
                folderMap.put(folderName, pics);
            }
        }
        // Closes the cursor after the loop, before the folder beans are built.
        picCursor.close();
        List<PicFolderBean> folders = new ArrayList<>();
        for (Map.Entry<String, List<PicBean>> entry : folderMap.entrySet()) {
            folders.add(new PicFolderBean(entry.getKey(), entry.getValue()));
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
     * Orders folders by picture count, descending. With 10 and 3 pictures, compare(3-folder,
     * 10-folder) returns 10 - 3 = 7, so the 10-picture folder comes first.
     */
    class ComparatorFile implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof PicFolderBean) || !(o2 instanceof PicFolderBean)) {
                return 0;
            }
            PicFolderBean folder1 = (PicFolderBean) o1;
            PicFolderBean folder2 = (PicFolderBean) o2;
            return folder2.getPics().size() - folder1.getPics().size();
        }
    }
}
