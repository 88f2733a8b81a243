/*
 * Lists the wallpapers for one tag, passed in the start intent as a serializable extra, in a
 * three-column staggered grid that loads one page at a time. onCreate finishes at once when no tag
 * arrives; otherwise initViews sets the title from the tag and requests the first page. Each
 * scroll event that reaches the bottom asks for the next page, while the loading flag and the
 * curPage/totalPages pair stop duplicate or out-of-range requests. Replies append to the adapter,
 * and tapping the empty view, shown while the adapter holds nothing, restarts paging from page 0.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.bean.TagGsonBean;
import com.torronia.pgapplock.data.bean.WallpaperGsonBean;
import com.torronia.pgapplock.network.WallpaperNetManager;
import com.torronia.pgapplock.ui.adapter.WallpaperAdapter;
import com.torronia.pgapplock.utils.LogUtils;

import rx.functions.Action1;

public class WallpaperListActivity extends BaseSecurityActivity implements View.OnClickListener {

    private final int spanCount = 3;

    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    private View emptyView;
    private View loadingView;

    private TagGsonBean tag;
    /**
     * Index of the page to request next; after each successful reply it becomes the reply's own
     * page index plus one.
     */
    private int curPage = 0;
    /**
     * Page count last reported by the server; it and curPage both start at 0, so the first request
     * passes the range check.
     */
    private int totalPages = 0;
    private boolean loading = false;


    public static void start(Context context, TagGsonBean tag) {
        Intent intent = new Intent(context, WallpaperListActivity.class);
        intent.putExtra("tag", tag);
        GCommons.startActivitySafely(context, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loadTagFromIntent()) {
            setContentView(R.layout.activity_wallpaper_list);
            initViews();
        } else {
            finish();
        }
    }

    /**
     * Returns false when the intent has no tag extra or it reads back as null, which makes
     * onCreate finish before any layout is set.
     */
    private boolean loadTagFromIntent() {
        Intent i = getIntent();
        if (i != null && i.hasExtra("tag")) {
            tag = (TagGsonBean) i.getSerializableExtra("tag");
        }

        return tag != null;
    }

    private void initViews() {
        ImageView btnBack = (ImageView) findViewById(R.id.top_iv_back);
        TextView titleView = (TextView) findViewById(R.id.wallpaper_list_tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.wallpaper_list_rv_content);
        emptyView = findViewById(R.id.wallpaper_list_layout_none);
        loadingView = findViewById(R.id.wallpaper_list_layout_loading);

        adapter = new WallpaperAdapter(GCommons.getWallpaperItemSize(spanCount));

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires for every scroll step, so this can call loadNextPage many times
                // near the bottom; the loading guard turns the extra calls into no-ops.
                if (isScrolledToBottom(recyclerView)) {
                    loadNextPage();
                }
            }
        });

        setClickListeners(this, new View[]{btnBack, emptyView});
        titleView.setText(tag.getDesc());
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading) {
            return;
        }
        // Example: a reply with curPage 2 and totalPages 3 leaves curPage at 3, which still
        // passes; the next reply sets curPage to 4, and from then on no request is made.
        if (curPage > totalPages) {
            return;
        }

        setLoading(true);
        WallpaperNetManager.getInstance().getWallpapersByTag(curPage, tag.getId())
                .subscribe(new Action1<WallpaperGsonBean>() {
            @Override
            public void call(WallpaperGsonBean wallpaperGsonBeen) {
                handleWallpapers(wallpaperGsonBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    private void handleWallpapers(WallpaperGsonBean bean) {
        setLoading(false);
        if (bean != null) {
            totalPages = bean.getTotalPages();
            // The page index is taken from the reply rather than counted locally, then advanced
            // past it once the items are added.
            curPage = bean.getCurPage();

            adapter.addWallpapers(bean.getWpList());
            curPage++;
        }
        updateEmptyView();
    }

    private void handleError(Throwable t) {
        setLoading(false);
        updateEmptyView();
        LogUtils.logNormal("loadNextData>>" + (t != null ? t.getMessage() : ""));
    }


    /**
     * Bottom means the visible extent plus the scrolled offset reaches the full content height;
     * e.g. extent 800, offset 1200 and range 2000 give true, while offset 1100 gives false.
     */
    protected boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        int exetent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange();

        return (exetent + offset >= range);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.wallpaper_list_layout_none:
                // The empty view is only visible while the adapter holds no items; resetting both
                // counters makes the range check pass again, so the retry starts from page 0.
                curPage = 0;
                totalPages = 0;
                loadNextPage();
                break;
        }
    }


    private void setLoading(boolean state) {
        loading = state;
        loadingView.setVisibility(state ? View.VISIBLE : View.GONE);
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
