/*
 * initView finds the views. initData sets up both lists, resets the paging state and requests the
 * tags and the first page. curPage, totalPages and loading are shared by the scroll listener, the
 * retry click and the reply callbacks. The loading flag keeps to one page request at a time.
 * Replies are appended to the adapter and then decide whether the empty view shows.
 */
package com.torronia.pgapplock.ui.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.bean.TagListGsonBean;
import com.torronia.pgapplock.data.bean.WallpaperGsonBean;
import com.torronia.pgapplock.network.WallpaperNetManager;
import com.torronia.pgapplock.ui.adapter.BottomTagListAdapter;
import com.torronia.pgapplock.ui.adapter.WallpaperAdapter;
import com.torronia.pgapplock.utils.LogUtils;

import rx.functions.Action1;

/**
 * The store page of the style tab: the server's tags in a row (four and "more", as on the
 * wallpaper details) above the paged staggered grid of all wallpapers. The next page loads when
 * the grid is scrolled to its end; the empty view retries.
 */
public class WallpaperStoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The same count sets the grid's columns and the item size, so items fit the columns.
     */
    private final int spanCount = 3;
    private final int tagSpan = 5;

    private RecyclerView recyclerView;
    private RecyclerView tagList;
    private View emptyView;
    private View loadingView;
    private WallpaperAdapter adapter;
    private BottomTagListAdapter tagAdapter;

    private int curPage = 0;
    private int totalPages = 0;
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_store;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.store_rv_content);
        tagList = (RecyclerView) rootView.findViewById(R.id.store_rv_tags);
        emptyView = rootView.findViewById(R.id.store_layout_none);
        loadingView = rootView.findViewById(R.id.store_layout_loading);
    }

    @Override
    protected void initData(Context context) {
        tagAdapter = new BottomTagListAdapter();
        tagList.setLayoutManager(GCommons.getGridLayoutManager(tagSpan));
        tagList.setAdapter(tagAdapter);

        adapter = new WallpaperAdapter(GCommons.getWallpaperItemSize(spanCount));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is also false when the content doesn't fill the view, so it can fire
                // repeatedly. The loading flag and the page bound stop repeated requests.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        setClickListeners(this, emptyView);

        // Paging restarts at page 0 each time initData runs.
        curPage = 0;
        totalPages = 0;
        loading = false;
        loadTags();
        loadNextPage();
    }

    @Override
    public void onVisible() {
    }

    private void loadTags() {
        WallpaperNetManager.getInstance().getTagList().subscribe(new Action1<TagListGsonBean>() {
            @Override
            public void call(TagListGsonBean bean) {
                if (bean != null) {
                    tagAdapter.setTags(bean.getTl());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                LogUtils.logNormal("loadTags>>" + (t != null ? t.getMessage() : ""));
            }
        });
    }

    /**
     * Pages as WallpaperListActivity does: curPage is the next page to ask for, and asking stops
     * past the server's last page.
     */
    private void loadNextPage() {
        // For example, with start values of 0 and 0, the first request goes out. A reply with
        // curPage 2 and totalPages 3 sets curPage to 3, which is still requested. A reply with
        // curPage 3 sets curPage to 4, and 4 > 3 stops further requests.
        if (loading || curPage > totalPages) {
            return;
        }
        setLoading(true);
        WallpaperNetManager.getInstance().getWallpapers(curPage).subscribe(new Action1<WallpaperGsonBean>() {
            @Override
            public void call(WallpaperGsonBean bean) {
                // A null bean leaves the paging state unchanged, so the next scroll to the end
                // asks for the same page again.
                setLoading(false);
                if (bean != null) {
                    // totalPages is refreshed from every reply.
                    totalPages = bean.getTotalPages();
                    curPage = bean.getCurPage() + 1;
                    // Pages are appended, never replacing earlier ones.
                    adapter.addWallpapers(bean.getWpList());
                }
                updateEmptyView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // On an error curPage stays the same, so the next scroll to the end retries that
                // page. The empty view appears only if nothing has loaded.
                setLoading(false);
                updateEmptyView();
                LogUtils.logNormal("loadWallpapers>>" + (t != null ? t.getMessage() : ""));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.store_layout_none) {
            // The retry view is visible only while the adapter is empty, so restarting at page 0
            // adds no duplicates. A request already in flight makes loadNextPage return early.
            curPage = 0;
            totalPages = 0;
            loadNextPage();
            loadTags();
        }
    }

    private void setLoading(boolean state) {
        loading = state;
        // The empty view is hidden while loading. Each reply or error re-decides it through
        // updateEmptyView.
        loadingView.setVisibility(state ? View.VISIBLE : View.GONE);
        if (loading) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void updateEmptyView() {
        // The empty view shows whenever the adapter holds no items.
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
