/*
 * Shows the pictures of one folder in a three-column grid and moves the selected ones into the
 * app's picture store. The folder arrives as the "bean" extra set by start; without it the screen
 * closes. Add runs copySelectedPics on a background thread. It copies each picture to a time-named
 * file in Global.picDir, records it through PicSafeDao and removes it from the media store. The
 * outcome is then posted to messageHandler, which hides the loading bar and either opens
 * PicSafeSubListActivity with a summary or shows a dialog. While the loading bar is shown, touches
 * and back-key releases are swallowed.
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
import com.torronia.pgapplock.data.bean.PicBean;
import com.torronia.pgapplock.data.bean.PicFolderBean;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.PicListSelectorAdapter;
import com.torronia.pgapplock.ui.view.dialog.PGConfirmDialog;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicListSelectorActivity extends BaseSecurityActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView titleView, addButton, selectAllButton;
    private ProgressBar loadingBar;

    private PicListSelectorAdapter adapter;
    private PicFolderBean folderBean;
    private PGConfirmDialog confirmDialog;

    /**
     * Grid columns, shared by the item-size calculation, the spacing decoration and the layout
     * manager so all three agree.
     */
    private final int spanCount = 3;
    /**
     * A dimension resource id, not a pixel value, passed as is to the GCommons grid helpers.
     */
    private final int gridSpace = R.dimen.default_grid_space;

    /**
     * what codes sent from the copy thread to messageHandler. MSG_ADD_PARTIAL carries the success
     * count as an Integer, and MSG_MEMORY_FULL carries the list of pictures already done.
     */
    private final int MSG_ADD_SUCCESS = 0;
    private final int MSG_ADD_FAILED = 1;
    private final int MSG_ADD_PARTIAL = 2;
    private final int MSG_MEMORY_FULL = 3;

    /**
     * Puts the folder under the "bean" key that loadIntentData reads back.
     */
    public static void start(Context context, PicFolderBean folderBean) {
        Intent intent = new Intent(context, PicListSelectorActivity.class);
        intent.putExtra("bean", folderBean);
        GCommons.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_list_selector);
        if (loadIntentData()) {
            initViews();
        } else {
            finish();
        }
    }

    protected boolean loadIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("bean")) {
            folderBean = (PicFolderBean) intent.getSerializableExtra("bean");
        }
        return folderBean != null;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.pic_list_selector_rv_content);
        titleView = (TextView) findViewById(R.id.pic_list_selector_tv_title);
        addButton = (TextView) findViewById(R.id.pic_list_selector_tv_add);
        selectAllButton = (TextView) findViewById(R.id.pic_list_selector_tv_selectall);
        loadingBar = (ProgressBar) findViewById(R.id.layout_loading);

        // Item size is computed once from the column count, the spacing and the 1.0F argument,
        // then given to the adapter.
        int[] wh = GCommons.calcGridItemSize(spanCount, gridSpace, 1.0F);
        adapter = new PicListSelectorAdapter(wh, new PicListSelectorAdapter.IAdapterListener() {
            @Override
            public void onSelectionChanged(int totalCount, int selectedCount) {
                if (selectedCount == 0) {
                    selectAllButton.setText(UIUtils.getString(R.string.intruder_edit_getall));
                    addButton.setEnabled(false);
                } else if (totalCount > selectedCount) {
                    selectAllButton.setText(UIUtils.formatString(R.string.intruder_edit_getall_format, selectedCount));
                    addButton.setEnabled(true);
                } else {
                    selectAllButton.setText(UIUtils.getString(R.string.intruder_edit_cancel));
                    addButton.setEnabled(true);
                }
            }
        });
        recyclerView.addItemDecoration(GCommons.getGridSpacingDecoration(spanCount, gridSpace));
        recyclerView.setLayoutManager(GCommons.getGridLayoutManager(spanCount));
        recyclerView.setAdapter(adapter);

        // Always non-null here, because initViews runs only after loadIntentData returned true.
        if (folderBean != null) {
            adapter.setPics(folderBean.getPics());
            titleView.setText(folderBean.getName());
        }

        // The add click is bound to the add layout, not to addButton itself.
        setClickListenersById(this,
                R.id.top_iv_back, R.id.pic_list_selector_layout_add, R.id.pic_list_selector_tv_selectall);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // All touches are consumed while the loading bar is visible, so selection and add cannot
        // be used during a copy.
        if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pic_list_selector_layout_add) {
            copySelectedPics();
        } else if (id == R.id.pic_list_selector_tv_selectall) {
            adapter.toggleSelectAll();
        } else if (id == R.id.top_iv_back) {
            finish();
        }
    }

    /**
     * 复制图片
     */
    private void copySelectedPics() {
        // The selection is read on the background thread; everything that touches views goes
        // through the main handler.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PicBean> pics = adapter.getSelectedPics();
                    // An empty selection returns before anything is logged or the progress bar is
                    // shown.
                    if (pics == null || pics.size() == 0) {
                        return;
                    }
                    // The event value is "Add" plus the count, for example "Add3" for three
                    // pictures.
                    AnalyticsManager.getInstance().logEventWithParam("photo_valut",
                            "action", "Add" + pics.size()
                    );
                    showProgress();
                    boolean copySuccess = false;
                    List<PicBean> done = new ArrayList<>();
                    for (PicBean data : pics) {
                        // 检查存储空间是否足够
                        try {
                            // Free space is checked before every picture, so the copy can stop
                            // partway. The pictures done so far go with MSG_MEMORY_FULL, and the
                            // loop returns without sending a final message.
                            File safeDir = new File(Global.externalStoragePath());
                            if (safeDir.getFreeSpace() < 104857600L) {
                                Message msg = new Message();
                                msg.what = MSG_MEMORY_FULL;
                                msg.obj = done;
                                messageHandler.sendMessage(msg);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // The target file name is the current time in milliseconds, and the same
                        // string is the first PicSafeBean argument.
                        String name = "" + System.currentTimeMillis();
                        String newPath = Global.picDir + name;
                        boolean copied = FileUtils.copyFile(data.getPath(), newPath, false);
                        if (!copied) {
                            // A failed copy is skipped and not added to done, so it counts as a
                            // failure in the totals.
                            continue;
                        }
                        // The row holds the new file name, the picture's name, the folder name and
                        // the original path.
                        boolean ret = PicSafeDao.getInstance().insert(
                                new PicSafeBean(name, data.getName(), folderBean.getName(), data.getPath()));
                        // If the row cannot be inserted, the copy is deleted at once, and the
                        // original is left in place.
                        if (!ret) {
                            new File(newPath).delete();
                        } else {
                            done.add(data);
                            // 更新媒体库
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.ImageColumns.DATA + " = ?",
                                    new String[]{data.getPath()});
                            copySuccess = true;
                        }
                    }
                    // copySuccess is true exactly when done is non-empty. Example with 4 selected:
                    // 4 done gives success, 0 done gives failed, 3 done gives partial with obj set
                    // to 3.
                    if (copySuccess && done.size() == pics.size()) {
                        // 全部成功
                        messageHandler.sendEmptyMessage(MSG_ADD_SUCCESS);
                    } else if (done.size() == 0) {
                        // 全部失败
                        messageHandler.sendEmptyMessage(MSG_ADD_FAILED);
                    } else {
                        // 部分成功
                        Message msg = new Message();
                        msg.what = MSG_ADD_PARTIAL;
                        msg.obj = done.size();
                        messageHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // On an exception no message is sent, so the bar is hidden without a dialog or
                    // navigation.
                    e.printStackTrace();
                    hideProgress();
                }
            }
        });
    }

    /**
     * 显示加载框
     */
    private void showProgress() {
        // Posted to the main handler because it is called from the background thread.
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.VISIBLE, loadingBar);
            }
        });
    }

    /**
     * 隐藏加载框
     */
    private void hideProgress() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.GONE, loadingBar);
            }
        });
    }

    /**
     * 显示添加失败提示框
     */
    private void showAddFailedDialog() {
        // The failure dialog is created once and reused. It is not shown again while already
        // showing, or once the activity is finishing.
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

    /**
     * 显示内存不足提示框
     */
    private void showMemoryFullDialog() {
        // A new dialog is built on each call.
        PGConfirmDialog dialog = new PGConfirmDialog(this);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
            dialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
            dialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content_memory_full));
            dialog.setConfirmText(UIUtils.getString(R.string.done));
        }
    }

    /**
     * 消息处理
     */
    private Handler messageHandler = new Handler() {
        // The handler is built in a field initializer while the activity is constructed on the
        // main thread, so the no-argument Handler uses the main looper and messages run on the UI
        // thread.
        @Override
        public void handleMessage(Message msg) {
            // Every outcome hides the bar first; because the hide is posted, it runs after this
            // message is handled.
            hideProgress();
            int what = msg.what;
            switch (what) {
                case MSG_ADD_SUCCESS: // 全部添加成功
                    // The selection is read again here. The parent folder name of the first
                    // selected picture names the target list; for example, a path ending in
                    // Camera/x.jpg gives Camera.
                    if (adapter != null && adapter.getSelectedPics().size() > 0) {
                        File firstFile = new File(adapter.getSelectedPics().get(0).getPath());
                        // More than one selected picture picks the plural text.
                        String text = adapter.getSelectedPics().size() > 1
                                ? UIUtils.getString(R.string.add_pic_success_dialog_contents)
                                : UIUtils.getString(R.string.add_pic_success_dialog_content);
                        PicSafeSubListActivity.start(PGApp.getAppContext(), firstFile.getParentFile().getName(),
                                text, "add_success");
                        finish();
                    }
                    break;
                case MSG_ADD_FAILED: // 全部添加失败
                    showAddFailedDialog();
                    break;
                case MSG_ADD_PARTIAL: { // 部分添加成功
                    if (adapter != null && adapter.getSelectedPics().size() > 0) {
                        File firstFile = new File(adapter.getSelectedPics().get(0).getPath());
                        // Unboxes the success count sent as obj.
                        int success = (int) msg.obj;
                        // Failures are the selection size minus the successes; for example, 5
                        // selected and 3 done gives 3 and 2.
                        int fail = adapter.getSelectedPics().size() - success;
                        String text = UIUtils.formatString(R.string.done_sf_dialog_content_add, "" + success, "" + fail);
                        PicSafeSubListActivity.start(PGApp.getAppContext(), firstFile.getParentFile().getName(),
                                text, "add_sf");
                        finish();
                    }
                    break;
                }
                case MSG_MEMORY_FULL: {
                    if (adapter != null && adapter.getSelectedPics().size() > 0) {
                        File firstFile = new File(adapter.getSelectedPics().get(0).getPath());
                        List<PicBean> done = (List<PicBean>) msg.obj;
                        // If space ran out before any picture was done, the screen stays open and
                        // shows the memory dialog instead of opening the list.
                        if (done.size() > 0) {
                            int success = done.size();
                            int fail = adapter.getSelectedPics().size() - success;
                            String text = UIUtils.formatString(R.string.done_sf_dialog_content_add_memory, "" + success, "" + fail);
                            PicSafeSubListActivity.start(PGApp.getAppContext(), firstFile.getParentFile().getName(),
                                    text, "add_sf");
                            finish();
                        } else {
                            showMemoryFullDialog();
                        }
                    }
                    break;
                }
            }
        }
    };


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of back is blocked while loading; the press and every other key pass
        // through. Android fires back navigation on key-up, so this keeps the screen open during a
        // copy.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
