/*
 * Screen listing the hidden-video folders in a two-column grid. The folder list comes again from
 * an observable on every onResume, so changes made on other screens show up when the user returns.
 * The adapter reports its item count, which switches an empty-state image on and off. Tapping a
 * folder opens VideoSafeSubListActivity for it, and the add button opens VideoFolderListActivity.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.VideoSafeListObservableManager;
import com.torronia.pgapplock.data.bean.VideoSafeFolderBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.VideoSafeListAdapter;

import java.util.List;

import rx.functions.Action1;

public class VideoSafeActivity extends BaseSecurityActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private ImageView emptyView;
    private VideoSafeListAdapter folderAdapter;
    private final int columnCount = 2;
    private final int gridSpaceRes = R.dimen.grid_space_picsafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_safe);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the grid each time the user comes back
        // from the add or folder screens.
        loadFolders();
    }

    private void loadFolders(){
        // Errors are dropped, so the grid keeps whatever it showed before.
        VideoSafeListObservableManager.getInstance().getSafeFolderListObservable().subscribe(new Action1<List<VideoSafeFolderBean>>() {
            @Override
            public void call(List<VideoSafeFolderBean> list) {
                folderAdapter.setFolders(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //ignore
            }
        });

    }


    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.video_safe_rv_folder);
        emptyView = (ImageView) findViewById(R.id.video_safe_iv_none);
        // Item size comes from the column count and the spacing dimension, and the same two values
        // drive the decoration so item sizes and gaps agree.
        int[] itemSize = GCommons.getGridItemSize(columnCount, gridSpaceRes);
        folderAdapter = new VideoSafeListAdapter(itemSize, new VideoSafeListAdapter.IAdapterListener() {
            @Override
            public void onFolderClick(String initArgs) {
                VideoSafeSubListActivity.start(PGApp.getAppContext(), initArgs, null, null);
            }

            @Override
            public void onCountChanged(int count) {
                // The empty image is visible exactly when the adapter reports zero folders.
                GCommons.setVisibility(count > 0 ? View.GONE : View.VISIBLE, new View[]{emptyView});
            }
        });
        RecyclerView.ItemDecoration spaceItemDecoration = GCommons.createGridItemDecoration(columnCount, gridSpaceRes);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setLayoutManager(GCommons.createGridLayoutManager(columnCount));
        recyclerView.setAdapter(folderAdapter);
        setClickListenersById(this, new int[] {
                R.id.top_iv_back,
                R.id.video_safe_fab_add
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.video_safe_fab_add:
                GCommons.openActivity(PGApp.getAppContext(), VideoFolderListActivity.class);
                // An analytics event is logged after the folder picker is opened.
                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "In");
                break;
        }
    }
}
