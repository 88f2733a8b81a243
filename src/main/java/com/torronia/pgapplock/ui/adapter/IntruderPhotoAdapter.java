/*
 * Displays captured intruder photo files in a RecyclerView and supports a selection mode for bulk
 * deletion. In normal mode tapping a photo opens a preview screen. A long press flips edit mode,
 * in which taps add or remove photos from selectedPhotos and a status badge shows each photo's
 * checked state. Changes in mode, selection or photo count are reported to
 * IIntruderPhotoAdapterListener. deleteSelected removes the chosen files from the list at once and
 * then deletes them from storage on an RxJava IO thread.
 */
package com.torronia.pgapplock.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.IntruderPhotoPreviewActivity;
import com.torronia.pgapplock.ui.animator.RotateTransformation;
import com.torronia.pgapplock.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class IntruderPhotoAdapter extends RecyclerView.Adapter<IntruderPhotoAdapter.MyViewHolder> {

    /**
     * When true, taps toggle selection and the status badge is shown on every item.
     */
    private boolean editMode = false;
    private List<File> photos;
    /**
     * Holds the same File objects as photos; membership is tested with contains, and File equality
     * compares paths.
     */
    private List<File> selectedPhotos = new ArrayList<>();
    private Context context;
    private IIntruderPhotoAdapterListener listener;
    private LayoutInflater inflater;
    private int previewWidth;
    private int previewHeight;
    private RotateTransformation rotateTransformation;

    /**
     * widthHeight must be a two-element {width, height} array; otherwise both preview sizes stay
     * 0, and createItemHolder applies them as the item size.
     */
    public IntruderPhotoAdapter(Context context, int[] widthHeight, IIntruderPhotoAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        if (widthHeight != null && widthHeight.length == 2) {
            previewWidth = widthHeight[0];
            previewHeight = widthHeight[1];
        }
        // A single rotation transformation is created here and shared by every image load.
        rotateTransformation = new RotateTransformation(context);
    }

    /**
     * Rebinds every item so the status badges appear or disappear together; the selection is kept
     * when leaving edit mode.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        notifyDataSetChanged();
    }

    /**
     * Works as a toggle: if every photo is already selected it clears the selection, otherwise it
     * selects all. With 4 photos and 4 selected the result is 0 selected; with 4 photos and 2
     * selected it is 4.
     */
    public void toggleSelectAll() {
        if (photos == null) {
            return;
        }

        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        if (selectedPhotos.size() == photos.size()) {
            selectedPhotos.clear();
        } else {
            selectedPhotos.clear();
            selectedPhotos.addAll(photos);
        }
        if (listener != null) {
            listener.onSelectionCountChanged(photos.size(), selectedPhotos.size());
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored, so the previous photos stay shown.
     */
    public void setPhotos(List<File> photos) {
        if (photos != null) {
            this.photos = photos;
            notifyDataSetChanged();
        }
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View root = inflater.inflate(R.layout.item_intruder_photo, parent, false);
        // Overrides the inflated item's size with the preview dimensions given to the constructor.
        root.getLayoutParams().width = previewWidth;
        root.getLayoutParams().height = previewHeight;
        MyViewHolder holder = new MyViewHolder(root);
        return holder;
    }

    public void bindItemHolder(MyViewHolder holder, int position) {
        final File photo = photos.get(position);
        Glide.with(PGApp.getAppContext()).load(photo.getAbsolutePath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(rotateTransformation)
                .into(holder.picture);
        holder.setStatusVisible(editMode);
        // The checked state is read from selectedPhotos rather than stored in the holder, so it
        // stays correct when views are recycled.
        holder.setChecked(selectedPhotos.contains(photo));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (selectedPhotos.contains(photo)) {
                        selectedPhotos.remove(photo);
                    } else {
                        selectedPhotos.add(photo);
                    }
                    if (listener != null) {
                        // The listener receives the total and the new selected count before every
                        // item is rebound to redraw its badge.
                        listener.onSelectionCountChanged(photos.size(), selectedPhotos.size());
                    }
                    notifyDataSetChanged();
                } else {
                    // preview
                    IntruderPhotoPreviewActivity.start(context, photo.getAbsolutePath());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press toggles edit mode from either state and then reports the new
                // mode; returning true consumes the event so the ordinary click does not also
                // fire.
                setEditMode(!editMode);
                if (listener != null) {
                    listener.onEditModeChanged(editMode);
                }
                return true;
            }
        });
    }

    /**
     * Works in two phases: first the list and the selection are updated and the listener is told
     * the new counts, then the files are deleted from disk off the main thread. toDelete is a
     * separate copy because selectedPhotos is cleared before the background work runs.
     */
    public void deleteSelected() {
        final List<File> toDelete = new ArrayList<File>();
        toDelete.addAll(selectedPhotos);
        try {
            for (File f : selectedPhotos) {
                photos.remove(f);
            }
            selectedPhotos.clear();
            if (listener != null) {
                listener.onSelectionCountChanged(photos.size(), selectedPhotos.size());
                listener.onPhotoCountChanged(photos == null ? 0 : photos.size());
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subscribing starts the work; each deleted file emits true, and both the work and the
        // callbacks run on the IO scheduler.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                for (File f : toDelete) {
                    FileUtils.deleteRecursively(f);
                    subscriber.onNext(true);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean deleted) {
                        handleResult(deleted);
                    }

                    public void handleResult(Boolean deleted) {

                    }
                });
    }

    public interface IIntruderPhotoAdapterListener {
        void onEditModeChanged(boolean editMode);

        void onSelectionCountChanged(int photosCount, int selectionCount);

        void onPhotoCountChanged(int count);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is reported to the listener each time RecyclerView asks for it, so the
        // listener can be called many times with the same value.
        int count = photos == null ? 0 : photos.size();
        if (listener != null) {
            listener.onPhotoCountChanged(count);
        }
        return count;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView status;
        private ImageView picture;
        private TextView title;
        private TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);

            status = (ImageView) itemView.findViewById(R.id.item_iv_status);
            picture = (ImageView) itemView.findViewById(R.id.item_iv_pic);
            title = (TextView) itemView.findViewById(R.id.item_tv_title);
            content = (TextView) itemView.findViewById(R.id.item_tv_content);
        }

        public void setStatusVisible(boolean visible) {
            if (visible) {
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
        }

        public void setChecked(boolean on) {
            status.setSelected(on);
        }
    }
}
