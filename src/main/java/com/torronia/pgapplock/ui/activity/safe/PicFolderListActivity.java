/*
 * Lists picture folders the user can pick from to add pictures. onCreate builds the RecyclerView
 * and its adapter. onResume subscribes to the folder-list observable each time the screen comes
 * forward and hands every emitted list to the adapter. Tapping a folder opens
 * PicListSelectorActivity for that folder and closes this screen.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.observable.PicFolderListObservableManager;
import com.torronia.pgapplock.data.bean.PicFolderBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.PicFolderAddListAdapter;

import java.util.List;

import rx.functions.Action1;

/**
 * 添加图片文件夹列表界面
 */
public class PicFolderListActivity extends BaseSecurityActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private PicFolderAddListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_folder_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the list when the user
        // returns from another screen.
        loadFolders();
    }

    private void loadFolders() {
        PicFolderListObservableManager.getInstance()
                .getFolderListObservable()
                .subscribe(
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                // Raw Action1 delivers the value as Object, so it is cast to a
                                // folder list; any other type would throw ClassCastException here.
                                handleFolders((List<PicFolderBean>) o);
                            }

                            public void handleFolders(List<PicFolderBean> folders) {
                                // adapter is set in initViews during onCreate, which runs before
                                // onResume, so it is normally present by the time folders arrive.
                                if (adapter != null) {
                                    adapter.setFolders(folders);
                                }
                            }
                        },
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                // Errors are cast to Throwable and passed to handleError, which
                                // does nothing, so the adapter keeps its previous folders.
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable error) {

                            }
                        });
    }

    private void initViews() {
        findViewById(R.id.top_iv_back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.pic_folder_list_rv_content);

        adapter = new PicFolderAddListAdapter(new PicFolderAddListAdapter.IAdapterListener() {
            @Override
            public void onFolderClick(PicFolderBean folderBean) {
                // The application context starts the selector, and finish closes this list so that
                // back from the selector does not land here.
                PicListSelectorActivity.start(PGApp.getAppContext(), folderBean);
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_iv_back) {
            finish();
        }
    }
}
