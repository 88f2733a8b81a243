/*
 * Shows the captured intruder photos in a three-column grid and lets the user select and delete
 * them in an edit mode. onCreate clears the stored intruder photo path and builds the adapter,
 * whose listener callbacks drive the empty-state message, the edit bar and the selection label.
 * Each onResume subscribes to the shared photo-list observable and hands the delivered files to
 * the adapter, while load errors are only logged. Clicks are routed by view id to going back,
 * entering or leaving edit mode, deleting the selection or toggling select-all.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.observable.IntruderPhotoListObservableManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.adapter.IntruderPhotoAdapter;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

/**
 * 入侵者照片列表页
 */

public class IntruderPhotoListActivity extends BaseSecurityActivity implements View.OnClickListener {

    /**
     * Column count shared by the item-size calculation, the spacing decoration and the layout
     * manager, so all three agree on the grid shape.
     */
    private final int spanCount = 3;
    /**
     * Holds a dimension resource id, not a pixel value; the GCommons grid helpers receive the id.
     */
    private final int gridSpace = R.dimen.default_grid_space;

    private IntruderPhotoAdapter adapter;

    private TextView editCountsView;
    private ImageView editDeleteView;
    private View msgLayout;
    private View editBarLayout;


    public static void start(Context context) {
        Intent intent = new Intent(context, IntruderPhotoListActivity.class);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the saved intruder photo path to an empty string each time the list screen is
        // created.
        AppLockConfig.setIntruderPhotoPath("");
        setContentView(R.layout.activity_intruder_photo);
        initViews();
    }

    private void initViews() {

        ImageView btnBack = (ImageView) findViewById(R.id.top_iv_back);
        ImageView btnEdit = (ImageView) findViewById(R.id.intruder_photo_iv_edit);
        ImageView btnEditClose = (ImageView) findViewById(R.id.intruder_photo_iv_edit_close);
        editDeleteView = (ImageView) findViewById(R.id.intruder_photo_iv_edit_del);
        editCountsView = (TextView) findViewById(R.id.intruder_photo_tv_edit_counts);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.intruder_photo_rv_content);
        msgLayout = findViewById(R.id.intruder_photo_layout_msg);
        editBarLayout = findViewById(R.id.intruder_photo_layout_editbar);
        // Item size comes from the same span count and spacing resource as the decoration added
        // below, so cells match the gaps drawn between them.
        int[] itemSize = GCommons.getGridItemSize(spanCount, gridSpace);
        adapter = new IntruderPhotoAdapter(this, itemSize, new IntruderPhotoAdapter.IIntruderPhotoAdapterListener() {

            @Override
            public void onPhotoCountChanged(int counts) {
                // The empty-state message is visible only when the adapter reports zero photos.
                if (counts > 0) {
                    msgLayout.setVisibility(View.GONE);
                } else {
                    msgLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSelectionCountChanged(int allCounts, int selectCounts) {
                // The label has three states: no selection shows intruder_edit_getall, a partial
                // selection such as 2 of 5 formats that string with 2, and a full selection such
                // as 5 of 5 shows intruder_edit_cancel.
                if (selectCounts == 0) {
                    editCountsView.setText(UIUtils.getString(R.string.intruder_edit_getall));
                } else if (allCounts > selectCounts) {
                    editCountsView.setText(UIUtils.formatString(R.string.intruder_edit_getall_format, selectCounts));
                } else {
                    editCountsView.setText(UIUtils.getString(R.string.intruder_edit_cancel));
                }
                // The delete icon's selected state tracks whether there is anything to delete.
                editDeleteView.setSelected(selectCounts > 0);
            }

            @Override
            public void onEditModeChanged(boolean isEditMode) {
                if (isEditMode) {
                    editBarLayout.setVisibility(View.VISIBLE);
                } else {
                    editBarLayout.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.addItemDecoration(GCommons.getGridSpacingDecoration(spanCount, gridSpace));
        recyclerView.setLayoutManager(GCommons.getGridLayoutManager(spanCount));
        recyclerView.setAdapter(adapter);

        setClickListeners(this, btnBack, btnEdit, btnEditClose, editDeleteView, editCountsView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribes on every resume, so the grid is reloaded each time the activity returns to
        // the foreground. On error the adapter keeps its previous list.
        IntruderPhotoListObservableManager.getInstance().getPhotoListObservable().subscribe(new Action1<List<File>>() {

            @Override
            public void call(List<File> files) {
                onPhotosLoaded(files);
            }

            void onPhotosLoaded(List<File> files) {
                adapter.setPhotos(files);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadError(throwable);
            }

            void onLoadError(Throwable throwable) {
                LogUtils.logMessage("intruder photos>>" + throwable.getMessage());
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.intruder_photo_iv_edit:
                adapter.setEditMode(true);
                // The edit bar is shown here directly as well as through the adapter's
                // onEditModeChanged callback.
                editBarLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.intruder_photo_iv_edit_close:
                adapter.setEditMode(false);
                editBarLayout.setVisibility(View.GONE);
                break;
            case R.id.intruder_photo_iv_edit_del:
                adapter.deleteSelected();
                break;
            case R.id.intruder_photo_tv_edit_counts:
                // The adapter is null-checked only in this branch; the other branches call it
                // directly.
                if (adapter != null) {
                    adapter.toggleSelectAll();
                }
                break;
        }
    }
}
