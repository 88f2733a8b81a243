/*
 * Shows locally stored wallpapers in a three-column grid and deletes one after a long press and
 * confirmation. initData builds the adapter with an item size derived from the column count,
 * attaches a grid layout, loads the list from LocalWallpaperObservableManager and registers with
 * WallpaperDao. Each DAO change then reloads the list through onChanged, and onDestroyView
 * unregisters. Confirming a delete removes both the wallpaper's file under Global.wallpaperDir and
 * its DAO record.
 */
package com.torronia.pgapplock.ui.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.observable.LocalWallpaperObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.data.dao.DaoObserver;
import com.torronia.pgapplock.data.dao.WallpaperDao;
import com.torronia.pgapplock.ui.adapter.WallpaperLocalAdapter;
import com.torronia.pgapplock.ui.view.dialog.WallpaperDelDialog;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.LogUtils;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

public class WallpaperLocalFragment extends BaseFragment implements DaoObserver {

    private RecyclerView wallpaperRecyclerView;
    private WallpaperLocalAdapter wallpaperAdapter;
    private WallpaperDelDialog deleteDialog;

    /**
     * Used both for the adapter's item size and for the grid layout manager, so the cell size
     * matches the number of columns.
     */
    private final int columnCount = 3;

    @Override
    protected void initData(Context appContext) {
        // Relies on initView having already assigned wallpaperRecyclerView, which is used below.
        wallpaperAdapter = new WallpaperLocalAdapter(GCommons.getGridItemSize(columnCount));
        wallpaperAdapter.setListener(new WallpaperLocalAdapter.IWallpaperAdapterListener() {
            @Override
            public void onWallpaperLongClick(WallpaperBean wallpaper) {
                showDeleteDialog(wallpaper);
            }
        });
        wallpaperRecyclerView.setLayoutManager(GCommons.createGridLayoutManager(columnCount));
        wallpaperRecyclerView.setAdapter(wallpaperAdapter);

        loadWallpapers();
        WallpaperDao.getInstance().addObserver(this);
    }

    @Override
    public void onDestroyView() {
        WallpaperDao.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void initView(View layout) {
        wallpaperRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview_rv_content);
    }

    @Override
    public void onVisible() {
    }

    private void loadWallpapers() {
        LocalWallpaperObservableManager.getInstance()
                .getWallpapersObservable()
                .subscribe(new Action1<List<WallpaperBean>>() {
                    @Override
                    public void call(List<WallpaperBean> wallpapers) {
                        updateWallpapers(wallpapers);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                });
    }

    private void updateWallpapers(List<WallpaperBean> wallpapers){
        wallpaperAdapter.setWallpapers(wallpapers);
    }

    private void handleError(Throwable e) {
        // A null throwable logs an empty message instead of failing.
        LogUtils.logNormal("initWallpaperData>>" + (null != e ? e.getMessage() : ""));
    }

    private void showDeleteDialog(WallpaperBean wallpaper) {
        if(null == deleteDialog){
            deleteDialog = new WallpaperDelDialog(getContext());
            deleteDialog.setListener(new WallpaperDelDialog.IWallpaperDelListener() {
                @Override
                public void onConfirm(WallpaperBean wallpaper) {
                    // The file path is Global.wallpaperDir joined directly to getPath(), so the
                    // stored path is relative to that directory.
                    File wallpaperFile = new File(Global.wallpaperDir + wallpaper.getPath());
                    FileUtils.deleteRecursively(wallpaperFile);
                    WallpaperDao.getInstance().deleteWallpaper(wallpaper);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Shows only for a non-null wallpaper, from an attached activity that is not finishing,
        // and when the dialog is not already open; otherwise the long press is ignored.
        if(null != getActivity() && !getActivity().isFinishing() && !deleteDialog.isShowing() && null != wallpaper){
            deleteDialog.showForWallpaper(wallpaper);
        }
    }

    @Override
    public void onChanged() {
        loadWallpapers();
    }
}
