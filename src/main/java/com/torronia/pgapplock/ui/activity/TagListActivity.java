/*
 * Shows a two-column grid of tags fetched through WallpaperNetManager, with a loading view while
 * the request runs and an empty view when nothing came back. initViews builds the grid and starts
 * the first load. The reply or error goes to handleTags or handleError, which both clear the
 * loading flag and then set the empty view's visibility from the adapter's item count. Tapping the
 * empty view retries the load, and the back button finishes the activity.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.bean.TagListGsonBean;
import com.torronia.pgapplock.network.WallpaperNetManager;
import com.torronia.pgapplock.ui.adapter.TagListAdapter;
import com.torronia.pgapplock.utils.LogUtils;

import rx.functions.Action1;

public class TagListActivity extends BaseSecurityActivity implements View.OnClickListener {

    private final int spanCount = 2;
    private final int spaceRes = R.dimen.default_grid_space;

    private TagListAdapter adapter;
    private View emptyView;
    private View loadingView;

    /**
     * True from the moment a request is subscribed until its success or error callback runs;
     * loadTagList drops calls while it is set, so repeated taps on the empty view start only one
     * request.
     */
    private boolean loading = false;


    public static void start(Context context) {
        Intent intent = new Intent(context, TagListActivity.class);
        GCommons.startActivitySafely(context, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        initViews();
    }

    private void initViews() {
        ImageView btnBack = (ImageView) findViewById(R.id.top_iv_back);
        emptyView = findViewById(R.id.taglist_layout_none);
        loadingView = findViewById(R.id.taglist_layout_loading);
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.taglist_rv_content);

        int[] size = GCommons.calcGridItemSize(spanCount, spaceRes, 1.33F);
        adapter = new TagListAdapter(size);

        rvContent.addItemDecoration(GCommons.getGridSpacingDecoration(spanCount, spaceRes));
        rvContent.setLayoutManager(GCommons.getGridLayoutManager(spanCount));
        rvContent.setAdapter(adapter);

        setClickListeners(this, new View[]{btnBack, emptyView});
        loadTagList();
    }

    private void loadTagList() {
        if (loading) {
            return;
        }

        setLoading(true);
        WallpaperNetManager.getInstance().getTagList().subscribe(new Action1<TagListGsonBean>() {
            @Override
            public void call(TagListGsonBean tagListGsonBean) {
                handleTags(tagListGsonBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void handleTags(TagListGsonBean bean) {
        setLoading(false);
        // A null bean leaves the adapter untouched, but the empty view is still refreshed, so an
        // empty first reply leaves it visible for a retry.
        if (bean != null) {
            adapter.setTags(bean.getTl());
        }
        updateEmptyView();
    }

    /**
     * An error keeps whatever tags the adapter already holds; the empty view only appears if it
     * holds none.
     */
    private void handleError(Throwable t) {
        setLoading(false);
        updateEmptyView();
        LogUtils.logNormal("loadTagList>>" + (t != null ? t.getMessage() : ""));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.taglist_layout_none:
                loadTagList();
                break;
        }
    }

    private void setLoading(boolean state) {
        loading = state;
        loadingView.setVisibility(state ? View.VISIBLE : View.GONE);
        // Only entering the loading state hides the empty view; clearing the flag leaves it alone
        // so updateEmptyView decides afterwards.
        if (loading) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void updateEmptyView() {
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
