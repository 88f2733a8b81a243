package com.torronia.pgapplock.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of picture thumbnails followed by an add button. Each picture is kept under a key (the
 * caller's path or URI); its delete mark removes it and reports the key and position to the
 * EditCallback. The add button hides once MAX_COUNT pictures are shown.
 */
public class PictureEditLayout extends LinearLayout {

    public static final int MAX_COUNT = 4;

    private final List<String> keys = new ArrayList<>();
    private final ImageView addView;
    private EditCallback editCallback;

    public PictureEditLayout(Context context) {
        this(context, null);
    }

    public PictureEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addView = new ImageView(context);
        addView.setImageResource(android.R.drawable.ic_input_add);
        addView.setScaleType(ImageView.ScaleType.CENTER);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editCallback != null) {
                    editCallback.onAddClick(v);
                }
            }
        });
        addView(addView, itemParams());
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    /**
     * Adds the picture before the add button. A removable picture gets a delete mark.
     */
    public void addPicture(final String key, Bitmap bitmap, boolean removable) {
        final FrameLayout item = new FrameLayout(getContext());
        ImageView picture = new ImageView(getContext());
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageBitmap(bitmap);
        picture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return editCallback != null && editCallback.onItemLongClick();
            }
        });
        item.addView(picture, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (removable) {
            ImageView delete = new ImageView(getContext());
            delete.setImageResource(android.R.drawable.ic_delete);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = indexOfChild(item);
                    removeView(item);
                    keys.remove(position);
                    addView.setVisibility(VISIBLE);
                    if (editCallback != null) {
                        editCallback.onItemRemoved(key, position);
                    }
                }
            });
            item.addView(delete, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        keys.add(key);
        addView(item, keys.size() - 1, itemParams());
        addView.setVisibility(keys.size() < MAX_COUNT ? VISIBLE : GONE);
    }

    private LayoutParams itemParams() {
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = (int) (8 * getResources().getDisplayMetrics().density);
        return params;
    }

    public interface EditCallback {
        /**
         * The picture under path was removed from the position it had.
         */
        void onItemRemoved(String path, int position);

        /**
         * A picture was long-pressed; true when the press is consumed.
         */
        boolean onItemLongClick();

        /**
         * The add button was clicked.
         */
        void onAddClick(View v);
    }
}
