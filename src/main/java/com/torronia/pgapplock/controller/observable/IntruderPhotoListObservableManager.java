/*
 * Lists the ".jpg" files in Global.intruderDir and emits them, newest-named first, through a
 * deferred Observable. The directory scan and sort run when a subscriber subscribes.
 */
package com.torronia.pgapplock.controller.observable;

import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class IntruderPhotoListObservableManager extends ObservableFatory {

    private IntruderPhotoListObservableManager() {
    }

    private static class Instance {
        private static final IntruderPhotoListObservableManager instance = new IntruderPhotoListObservableManager();
    }

    public static IntruderPhotoListObservableManager getInstance() {
        return Instance.instance;
    }

    public Observable<List<File>> getPhotoListObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<File>>>() {
            @Override
            public Observable<List<File>> call() {
                return Observable.just(loadPhotoFiles());
            }
        }));
    }

    /**
     * The list from FileUtils is passed through unchanged when it is null or has fewer than two
     * entries, so a null list is emitted as is.
     */
    private List<File> loadPhotoFiles() {
        List<File> files = FileUtils.listFilesWithSuffix(Global.intruderDir, ".jpg");
        if (files != null && files.size() > 1) {
            try {
                // A failure while sorting is printed and swallowed, and the list is still returned
                // in whatever order it is then in.
                Collections.sort(files, this.new ComparatorFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return files;
    }

    /**
     * Sorts by file name in descending string order. For example, "20.jpg" comes before "19.jpg".
     * This matches time order only when names have the same length and encode time in sortable
     * form.
     */
    class ComparatorFile implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof File) || !(o2 instanceof File)) {
                // Non-File arguments compare as equal, so they keep their relative positions in
                // the stable sort.
                return 0;
            }
            File file1 = (File) o1;
            File file2 = (File) o2;
            return file2.getName().compareTo(file1.getName());
        }
    }
}
