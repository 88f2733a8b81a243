/*
 * Lists the picture vault folders in a two-column grid and shows an image instead when there are
 * none. Folders are fetched from PicSafeListObservableManager on every onResume, so the grid
 * refreshes when the user returns from another screen. Tapping a folder opens
 * PicSafeSubListActivity by folder name, and the add button opens PicFolderListActivity.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.PicSafeListObservableManager;
import com.torronia.pgapplock.data.bean.PicSafeFolderBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.PicSafeListAdapter;

import java.util.List;

import rx.functions.Action1;

//图片保险箱Activity
public class PicSafeActivity extends BaseSecurityActivity
        implements View.OnClickListener {

    //Constants.

    private final int spanCount = 2;
    /**
     * Dimension resource id for the gap between cells. It is used both for sizing the items and
     * for the spacing decoration.
     */
    private final int gridSpace = R.dimen.grid_space_picsafe;

    //Control.

    private RecyclerView folderList;

    private ImageView emptyView;

    //Control data.

    private PicSafeListAdapter adapter;

    //Life cycle.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_safe);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume, not only in onCreate, refreshes the grid after the user
        // returns from another screen.
        loadFolders();
    }

    //Methods

    private void loadFolders() {
        // Errors are ignored, which leaves the adapter's earlier folders on screen.
        PicSafeListObservableManager.getInstance().getSafeFolderListObservable().subscribe(
                new Action1<List<PicSafeFolderBean>>() {
                    @Override
                    public void call(List<PicSafeFolderBean> beans) {
                        adapter.setFolders(beans);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void initViews() {
        folderList = (RecyclerView) findViewById(R.id.pic_safe_rv_folder);

        emptyView = (ImageView) findViewById(R.id.pic_safe_iv_none);

        // Cell size is computed from the same span count and gap that the decoration and the
        // layout manager below receive.
        int itemSize[] = GCommons.getGridItemSize(spanCount, gridSpace);
        adapter = new PicSafeListAdapter(itemSize,
                new PicSafeListAdapter.IAdapterListener() {
                    @Override
                    public void onFolderSelected(String folderName) {
                        PicSafeSubListActivity.start(PGApp.getAppContext(), folderName, null, null);
                    }

                    @Override
                    public void onCountChanged(int count) {
                        // The empty image is visible only when the adapter reports zero folders.
                        GCommons.setViewsVisibility(count > 0 ? View.GONE : View.VISIBLE, new View[]{emptyView});
                    }
                });
        folderList.addItemDecoration(GCommons.getGridSpacingDecoration(spanCount, gridSpace));
        folderList.setLayoutManager(GCommons.getGridLayoutManager(spanCount));
        folderList.setAdapter(adapter);

        setClickListenersById(this, new int[]{R.id.top_iv_back, R.id.pic_safe_fab_add});
    }

    //Click events.

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.pic_safe_fab_add:
                GCommons.startActivityByClass(
                        PGApp.getAppContext(), PicFolderListActivity.class);
                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "In");
                break;
        }
    }
}
