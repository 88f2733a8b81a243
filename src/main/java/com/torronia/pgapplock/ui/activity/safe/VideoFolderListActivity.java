/*
 * Lists the device's video folders and passes the chosen one to the video selector. The folder
 * list is subscribed to again on every resume, so it picks up changes made while the screen was
 * hidden. Picking a folder starts VideoListSelectorActivity and closes this screen.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.observable.VideoFolderListObservableManager;
import com.torronia.pgapplock.data.bean.VideoFolderBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.VideoFolderAddListAdapter;

import java.util.List;

import rx.functions.Action1;

public class VideoFolderListActivity extends BaseSecurityActivity implements View.OnClickListener {

	private RecyclerView folderList;
	private VideoFolderAddListAdapter folderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_folder_list);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadFolders();
	}

	private void loadFolders() {
		// Both callbacks use raw Action1, so the emitted value is cast to a folder list. Errors
		// arrive in the second callback and are ignored, leaving the previous list on screen.
		VideoFolderListObservableManager.getInstance().getFolderListObservable().subscribe(new Action1() {
			@Override
			public void call(Object o) {
				showFolders((List<VideoFolderBean>) o);
			}

			public void showFolders(List<VideoFolderBean> folders) {
				if (folderAdapter != null) {
					folderAdapter.setFolders(folders);
				}
			}
		}, new Action1() {
			@Override
			public void call(Object o) {
				handleError((Throwable) o);
			}

			public void handleError(Throwable throwable) {

			}
		});
	}

	private void initViews() {
		findViewById(R.id.top_iv_back).setOnClickListener(this);

		folderList = (RecyclerView) findViewById(R.id.pic_folder_list_rv_content);
		folderAdapter = new VideoFolderAddListAdapter(new VideoFolderAddListAdapter.IAdapterListener() {
			@Override
			public void onFolderClick(VideoFolderBean folder) {
				// Starts the selector with the application context, then finishes, so back from
				// the selector does not return here.
				VideoListSelectorActivity.start(PGApp.getAppContext(), folder);
				finish();
			}
		});
		folderList.setLayoutManager(new LinearLayoutManager(this));
		folderList.setAdapter(folderAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_iv_back) {
			finish();
		}
	}
}
