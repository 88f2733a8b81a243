/*
 * Lets the user pick videos from one folder in a grid and copies the chosen ones into the app's
 * own video storage. The folder arrives in the launching intent built by start, and initViews
 * loads its videos into the adapter, whose selection callback drives the select-all label and the
 * add button. addVideos runs on a background thread. For each chosen video it copies the file,
 * records it through VideoSafeDao and deletes its system media-store row, then sends one result
 * code to the main-thread handler. The handler opens VideoSafeSubListActivity or shows a failure
 * dialog, and while the loading bar is visible, touches and back-key releases are swallowed.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoBean;
import com.torronia.pgapplock.data.bean.VideoFolderBean;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.VideoListSelectorAdapter;
import com.torronia.pgapplock.ui.view.dialog.PGConfirmDialog;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListSelectorActivity extends BaseSecurityActivity implements
		View.OnClickListener {

	private final int gridSpanCount = 3;
	private final int gridSpaceDimen = R.dimen.default_grid_space;

	/**
	 * Result codes sent from the background copy loop to handler; as final fields with constant
	 * values they are compile-time constants, so they can serve as switch labels.
	 */
	private final int resultDone = 0;
	private final int resultFailed = 1;
	private final int resultPartial = 2;
	private final int resultMemoryFull = 3;

	private VideoFolderBean folderBean;
	private RecyclerView contentList;
	private TextView titleView;
	private TextView addButton;
	private TextView selectAllButton;
	private VideoListSelectorAdapter adapter;

	private ProgressBar loadingBar;
	private PGConfirmDialog confirmDialog;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views, show dialogs and start activities; every message first hides the loading
	 * bar.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();

			switch (msg.what) {
			// Every selected video was stored; the sub-list is opened for the parent directory
			// name of the first selected video, with a plural or singular message depending on how
			// many were selected.
			case resultDone: {
				if (adapter != null && adapter.getSelectedVideos().size() > 0) {
					VideoBean folder = adapter.getSelectedVideos().get(0);
					File file = new File(folder.getPath());

					String dialogContent;
					if (adapter.getSelectedVideos().size() > 1) {
						dialogContent = UIUtils
								.getString(R.string.add_video_success_dialog_contents);
					} else {
						dialogContent = UIUtils
								.getString(R.string.add_video_success_dialog_content);
					}

					VideoSafeSubListActivity.start(PGApp.getContext(),
							file.getParentFile().getName(), dialogContent,
							"add_success");
					finish();
				}
				break;
			}

			case resultFailed:
				showFailDialog();
				break;

			case resultPartial: {
				if (adapter != null && adapter.getSelectedVideos().size() > 0) {
					VideoBean folder = adapter.getSelectedVideos().get(0);
					File file = new File(folder.getPath());

					// msg.obj holds the count of videos stored; with 5 selected and 3 stored, the
					// message is formatted with "3" and "2".
					int selectedTotalSize = (Integer) msg.obj;
					int remainSize = adapter.getSelectedVideos().size() - selectedTotalSize;

					String dialogContent = UIUtils
							.formatString(R.string.done_sf_dialog_content_add,
							"" + selectedTotalSize, "" + remainSize);
					VideoSafeSubListActivity.start(PGApp.getContext(),
							file.getParentFile().getName(), dialogContent,
							"add_sf");
					finish();
				}

				break;
			}

			case resultMemoryFull: {
				if (adapter != null && adapter.getSelectedVideos().size() > 0) {
					VideoBean folder = adapter.getSelectedVideos().get(0);
					File file = new File(folder.getPath());

					// msg.obj is the list of videos stored before free space ran out; if it is
					// non-empty this reports a partial result like resultPartial, otherwise only
					// the memory-full dialog is shown.
					List<VideoBean> memoryFullResultData = (List<VideoBean>) msg.obj;
					if (memoryFullResultData.size() > 0) {
						int selectedTotalSize = memoryFullResultData.size();
						int remainSize = adapter.getSelectedVideos().size() - selectedTotalSize;

						String dialogContent = UIUtils
								.formatString(R.string.done_sf_dialog_content_add_memory,
								"" + selectedTotalSize, "" + remainSize);
						VideoSafeSubListActivity.start(PGApp.getContext(),
								file.getParentFile().getName(), dialogContent,
								"add_sf");
						finish();
						break;
					} else {
						showMemoryFullDialog();
					}
				}
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * The folder travels as a Serializable extra under the key "bean", which readFolderFromIntent
	 * reads back.
	 */
	public static void start(Context ctx, VideoFolderBean bean) {
		Intent intent = new Intent(ctx, VideoListSelectorActivity.class);
		intent.putExtra("bean", bean);
		GCommons.startActivitySafely(ctx, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_list_selector);

		if (readFolderFromIntent()) {
			initViews();
		} else {
			finish();
		}
	}

	/**
	 * Returns false when the intent is missing, lacks "bean" or holds null there, in which case
	 * onCreate finishes without building any views.
	 */
	protected boolean readFolderFromIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("bean")) {
			folderBean = (VideoFolderBean) intent.getSerializableExtra("bean");
		}
		return folderBean != null;
	}

	private void initViews() {
		contentList = (RecyclerView) findViewById(R.id.pic_list_selector_rv_content);
		titleView = (TextView) findViewById(R.id.pic_list_selector_tv_title);
		addButton = (TextView) findViewById(R.id.pic_list_selector_tv_add);
		selectAllButton = (TextView) findViewById(R.id.pic_list_selector_tv_selectall);
		loadingBar = (ProgressBar) findViewById(R.id.layout_loading);

		int[] itemSize = GCommons.calcGridItemSize(gridSpanCount, gridSpaceDimen, 1.0F);
		adapter = new VideoListSelectorAdapter(itemSize, new VideoListSelectorAdapter.IAdapterListener() {
			@Override
			public void onSelectionChanged(int totalSize, int selectedSize) {
				// No selection shows the select-all text and disables adding; a partial selection
				// shows the selected count; a full selection turns the button into cancel.
				if (selectedSize == 0) {
					selectAllButton.setText(UIUtils
							.getString(R.string.intruder_edit_getall));
					addButton.setEnabled(false);
				} else if (totalSize > selectedSize) {
					selectAllButton.setText(UIUtils
							.formatString(R.string.intruder_edit_getall_format, selectedSize));
					addButton.setEnabled(true);
				} else {
					selectAllButton.setText(UIUtils
							.getString(R.string.intruder_edit_cancel));
					addButton.setEnabled(true);
				}
			}
		});
		contentList.addItemDecoration(GCommons.getGridSpacingDecoration(gridSpanCount, gridSpaceDimen));
		contentList.setLayoutManager(GCommons.getGridLayoutManager(gridSpanCount));
		contentList.setAdapter(adapter);

		if (folderBean != null) {
			adapter.setVideos(folderBean.getVideos());
			titleView.setText(folderBean.getFolderName());
		}

		setClickListenersById(this,
				new int[] { R.id.top_iv_back, R.id.pic_list_selector_layout_add,
				R.id.pic_list_selector_tv_selectall });
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Blocks all touch input while a copy is in progress so the selection cannot change
		// underneath the background loop.
		if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_iv_back:
			finish();
			break;
		case R.id.pic_list_selector_tv_selectall:
			adapter.toggleSelectAll();
			break;
		case R.id.pic_list_selector_layout_add:
			addVideos();
			break;
		}
	}

	private void addVideos() {
		BackgroundThread.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the adapter's selection from the background thread; an empty selection
					// returns before the loading bar is shown, so nothing needs hiding.
					List<VideoBean> imageBeans = adapter.getSelectedVideos();
					if (imageBeans == null || imageBeans.size() == 0) {
						return;
					}

					AnalyticsManager.getInstance().logEventWithParam(
							"photo_valut", "action",
							"Add" + imageBeans.size());

					showLoading();
					boolean succeed = false;
					List<VideoBean> copyActualDatas = new ArrayList<>();
					for (VideoBean imgBean : imageBeans) {
						try {
							File targetFile = new File(Global.externalStoragePath());

							// 剩余空间大于视频大小加100M才允许添加
							File srcFile = new File(imgBean.getPath());

							// Requires free space of at least the source size plus 100 MiB
							// (104,857,600 bytes); a 50 MiB video therefore needs about 150 MiB
							// free on the target volume.
							if (targetFile.getFreeSpace() < srcFile.length()
									+ 100 * 1024 * 1024) {
								// Stops the whole loop at the first video that does not fit and
								// hands over the videos stored so far, which the handler uses to
								// choose between a partial report and the memory-full dialog.
								Message message = new Message();
								message.what = resultMemoryFull;
								message.obj = copyActualDatas;

								handler.sendMessage(message);
								return;
							}
						} catch (Exception e) {
						}

						// If the space check throws, that exception is ignored and copying goes
						// ahead; the stored copy is named after the current time in milliseconds.
						String newPictureName = "" + System.currentTimeMillis();
						String destPath = Global.videoPath(newPictureName);

						// A failed copy skips the video without counting it, so it lowers the
						// stored count and can turn the result into partial or failed.
						if (!FileUtils.copyFile(imgBean.getPath(), destPath, false)) {
							continue;
						}

						VideoSafeBean videoSafeBean = new VideoSafeBean(
							newPictureName,imgBean.getName(),folderBean.getFolderName(),imgBean.getPath());
						boolean added = VideoSafeDao.getInstance().insertVideo(videoSafeBean);

						// Only after the database insert succeeds is the video counted and its
						// media-store row removed, matched by its DATA path.
						if (added) {
							succeed = true;
							copyActualDatas.add(imgBean);
							// 删除系统媒体库中的视频记录
							getContentResolver()
									.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
									MediaStore.MediaColumns.DATA + " = ?",
									new String[]{imgBean.getPath()});
						} else {
							// When the insert fails, the copied file is removed so no unrecorded
							// copy is left in storage.
							new File(destPath).delete();
						}
					}

					// All selected stored gives resultDone, none stored gives resultFailed, and
					// anything in between gives resultPartial with the stored count.
					if (succeed && copyActualDatas.size() == imageBeans.size()) {
						handler.sendEmptyMessage(resultDone);
						return;
					} else if (copyActualDatas.size() == 0) {
						handler.sendEmptyMessage(resultFailed);
					} else {
						Message message = new Message();
						message.what = resultPartial;
						message.obj = copyActualDatas.size();

						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// An unexpected exception only hides the loading bar; no result message is
					// sent, so no dialog appears and the activity stays open.
					e.printStackTrace();
					hideLoading();
				}
			}
		});
	}

	/**
	 * Posts to the main handler because it is called from the background thread and must not touch
	 * the view there.
	 */
	private void showLoading() {
		PGApp.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				GCommons.setViewsVisibility(View.VISIBLE, new View[]{loadingBar});
			}
		});
	}

	private void hideLoading() {
		PGApp.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				GCommons.setViewsVisibility(View.GONE, new View[]{loadingBar});
			}
		});
	}

	/**
	 * Reuses one dialog instance and skips showing it when the activity is finishing or the dialog
	 * is already on screen.
	 */
	private void showFailDialog() {
		if (confirmDialog == null) {
			confirmDialog = new PGConfirmDialog(this);
		}

		if (!isFinishing() && !confirmDialog.isShowing()) {
			confirmDialog.show();
			confirmDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
			confirmDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content));
			confirmDialog.setConfirmText(UIUtils.getString(R.string.done));
		}
	}

	private void showMemoryFullDialog() {
		PGConfirmDialog confirmDialog = new PGConfirmDialog(this);
		if (!isFinishing() && !confirmDialog.isShowing()) {
			confirmDialog.show();
			confirmDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
			confirmDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content_memory_full));
			confirmDialog.setConfirmText(UIUtils.getString(R.string.done));
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event != null) {
			// Consumes only the back-key release while loading, so the activity cannot be closed
			// in the middle of a copy.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
					return true;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}
}
