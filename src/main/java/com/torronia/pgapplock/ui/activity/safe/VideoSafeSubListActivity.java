/*
 * Shows the videos stored in one vault folder as a three-column grid and lets the user select them
 * to delete from the vault or restore them to their original paths. The folder name and an
 * optional one-shot dialog message arrive as intent extras, and onResume reloads the list through
 * a shared observable each time. Delete and restore work runs on BackgroundThread, reads the
 * adapter's current selection, and reports back by sending a message code to the handler. The
 * handler hides the loading bar, updates the adapter and shows a toast or a count dialog. While
 * the loading bar is visible, touches and the back key's release are swallowed, and a fully failed
 * restore outside external storage offers a second restore into the external storage root.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.observable.VideoSafeSubListObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.VideoSafeSubListAdapter;
import com.torronia.pgapplock.ui.view.dialog.PGConfirmDialog;
import com.torronia.pgapplock.ui.view.dialog.PGDefaultDialog;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 视频保险箱
 */
public class VideoSafeSubListActivity extends BaseSecurityActivity implements View.OnClickListener {

    /**
     * Puts all three extras on the intent, because loadIntentExtras reads them only when every key
     * is present; a null or empty folder name makes the new activity finish at once in onCreate.
     */
    public static void start(Context context, String folderName, String dialog, String dialogType) {
        Intent intent = new Intent(context, VideoSafeSubListActivity.class);
        intent.putExtra("folderName", folderName);
        intent.putExtra("dialog", dialog);
        intent.putExtra("dialog_type", dialogType);
        GCommons.startActivitySafely(context, intent);
    }

    private RecyclerView contentRecyclerView;
    /**
     * The visibility of this bar serves as the edit-mode flag, read by the long-click toggle and
     * by the back-key handling.
     */
    private View editBarLayout;
    /**
     * Its selected state mirrors whether any item is selected, and onClick shows the remove dialog
     * only when it is set.
     */
    private ImageView editDeleteIcon;
    /**
     * Doubles as the select-all control: its text shows the count or the select-all or cancel
     * wording, and clicking it calls the adapter's selectAll.
     */
    private TextView editCountsText;
    private TextView titleText;
    private View restoreLayout;
    private TextView restoreText;

    private VideoSafeSubListAdapter subListAdapter;

    /**
     * The dialogs held in fields are created on first use and reused; the fail dialog and the
     * backup restore dialog are built fresh on every call.
     */
    private PGDefaultDialog addSuccessDialog;
    private PGDefaultDialog removeDialog;
    private PGDefaultDialog restoreDialog;
    private PGConfirmDialog deleteFailDialog;
    private PGConfirmDialog resultDialog;
    /**
     * While this bar is visible it blocks touches and the back key's release; the background tasks
     * show it and the handler hides it.
     */
    private ProgressBar loadingProgress;
    /**
     * Grid of three columns; gridSpace holds a dimension resource id, not a pixel value, and both
     * values feed the item size, the spacing decoration and the layout manager.
     */
    private final int columnCount = 3;
    private final int gridSpace = R.dimen.default_grid_space;

    private String folderName;
    /**
     * Codes sent from the background tasks to the handler: DONE means every selected item
     * succeeded, FAILED means none did, PARTIAL means some did, BACKUP marks a fully failed
     * restore that can be retried on external storage, and MEMORY_PARTIAL marks a restore stopped
     * for lack of free space.
     */
    private final int MSG_RESTORE_DONE = 0;
    private final int MSG_RESTORE_FAILED = 1;
    private final int MSG_RESTORE_PARTIAL = 2;
    private final int MSG_RESTORE_BACKUP = 3;
    private final int MSG_DELETE_DONE = 4;
    private final int MSG_DELETE_FAILED = 5;
    private final int MSG_DELETE_PARTIAL = 6;
    private final int MSG_MEMORY_PARTIAL = 7;

    /**
     * Result dialog kinds: restore, remove, and any other value shows the storage message.
     */
    private final int TYPE_RESTORE = 1;
    private final int TYPE_REMOVE = 2;
    private final int TYPE_MEMORY = 3;

    /**
     * One-shot message text and its kind from the intent; loadData clears dialogName after showing
     * it so that later resumes do not show it again.
     */
    private String dialogName;
    private String dialogType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_safe_sublist);

        // Calling finish() from onCreate ends the activity before it resumes, so loadData never
        // runs against views that were not bound.
        if (loadIntentExtras()) {
            initViews();
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the grid is rebuilt from the observable
        // each time the activity comes back to the foreground.
        loadData();
    }

    /**
     * 读取传参
     *
     * @return 文件夹名是否有效
     */
    protected boolean loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read only when all three keys exist; otherwise folderName stays null and
            // the method returns false.
            if (intent.hasExtra("folderName") && intent.hasExtra("dialog") && intent.hasExtra("dialog_type")) {
                folderName = intent.getStringExtra("folderName");
                dialogName = intent.getStringExtra("dialog");
                dialogType = intent.getStringExtra("dialog_type");
            }
        }
        return (!TextUtils.isEmpty(folderName));
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        contentRecyclerView = (RecyclerView) findViewById(R.id.video_safe_sublist_rv_content);
        editBarLayout = findViewById(R.id.video_safe_sublist_layout_editbar);
        editDeleteIcon = (ImageView) findViewById(R.id.video_safe_sublist_iv_edit_del);
        editCountsText = (TextView) findViewById(R.id.video_safe_sublist_tv_edit_counts);
        titleText = (TextView) findViewById(R.id.video_safe_sublist_tv_title);
        restoreLayout = findViewById(R.id.video_safe_sublist_layout_restore);
        restoreText = (TextView) findViewById(R.id.video_safe_sublist_tv_restore);
        loadingProgress = (ProgressBar) findViewById(R.id.layout_loading);

        // Restore stays disabled until onSelectionChanged reports at least one selected item.
        restoreLayout.setEnabled(false);

        // Cell size is computed once from the column count and the spacing resource, then given to
        // the adapter so items match the decoration and grid layout manager set below.
        int[] cellSize = GCommons.calcGridItemSize(columnCount, gridSpace, 1.0f);
        subListAdapter = new VideoSafeSubListAdapter(cellSize, new VideoSafeSubListAdapter.IAdapterListener() {
            @Override
            public void onItemClick(VideoSafeBean bean, List<VideoSafeBean> data) {
                // Opens the preview with the tapped bean and the whole list, passing the
                // application context rather than the activity.
                VideoRestorePreviewActivity.start(PGApp.getAppContext(), bean, data);
            }

            @Override
            public void onItemLongClick(VideoSafeBean bean) {
                // A long click flips edit mode: it enters when the edit bar is hidden and leaves
                // when the bar is shown.
                setEditMode(editBarLayout.getVisibility() != View.VISIBLE);
            }

            @Override
            public void onSelectionChanged(int total, int selected) {
                // Three cases drive the bar. With none selected it shows the select-all text and
                // disables restore. With some selected, e.g. 2 of 5, it shows the count formatted
                // with 2. With all selected it shows the cancel text. Restore is enabled in both
                // non-empty cases.
                if (selected == 0) {//都没有选
                    editCountsText.setText(UIUtils.getString(R.string.intruder_edit_getall));
                    restoreText.setEnabled(false);
                    restoreLayout.setEnabled(false);
                } else {
                    if (total > selected) {//并没有全选
                        editCountsText.setText(UIUtils.formatString(R.string.intruder_edit_getall_format, selected));
                        restoreText.setEnabled(true);
                        restoreLayout.setEnabled(true);
                    } else { //全选了
                        editCountsText.setText(UIUtils.getString(R.string.intruder_edit_cancel));
                        restoreText.setEnabled(true);
                        restoreLayout.setEnabled(true);
                    }
                }
                // The delete icon's selected state is the gate that onClick checks before it opens
                // the remove dialog.
                editDeleteIcon.setSelected(selected > 0 ? true : false);
            }
        });
        contentRecyclerView.addItemDecoration(GCommons.getGridSpacingDecoration(columnCount, gridSpace));
        contentRecyclerView.setLayoutManager(GCommons.getGridLayoutManager(columnCount));
        contentRecyclerView.setAdapter(subListAdapter);

        // Each listed id routes its clicks to onClick on this activity.
        setClickListenersById(this,
                R.id.top_iv_back,
                R.id.video_safe_sublist_layout_restore, R.id.video_safe_sublist_iv_edit, R.id.video_safe_sublist_iv_edit_del,
                R.id.video_safe_sublist_iv_edit_close, R.id.video_safe_sublist_tv_edit_counts);
    }


    private void loadData() {
        titleText.setText(folderName);
        // Subscribes with a success action and an error action; the error action ignores the
        // throwable and leaves the grid as it was.
        VideoSafeSubListObservableManager.getInstance()
                .getSubListObservable(folderName)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onDataLoaded((List<VideoSafeBean>) o);
                    }

                    public void onDataLoaded(List<VideoSafeBean> beanList) {
                        // A null or empty result calls finish(), so a folder that has no videos
                        // left closes this screen.
                        if (beanList == null || beanList.size() == 0) {
                            finish();
                        }
                        subListAdapter.setBeans(beanList);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onDataError((Throwable) o);
                    }

                    public void onDataError(Throwable e) {
                    }
                });
        // A pending message is shown once: the type "add_success" picks the success dialog and any
        // other type picks the fail dialog, then dialogName is cleared so later resumes skip it.
        if (!TextUtils.isEmpty(dialogName)) {
            if (TextUtils.equals(dialogType, "add_success")) {
                showAddSuccessDialog(dialogName);
            } else {
                showFailDialog(dialogName);
            }

            dialogName = null;
        }
    }

    private void showAddSuccessDialog(String des) {
        if (addSuccessDialog == null) {
            addSuccessDialog = new PGDefaultDialog(this);
            // Cancel opens the folder list and closes this screen; confirm adds nothing beyond the
            // dialog's own handling.
            addSuccessDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onCancel() {
                    GCommons.startActivityByClass(PGApp.getAppContext(), VideoFolderListActivity.class);
                    finish();
                }

                @Override
                public void onConfirm() {

                }
            });
        }
        // The isFinishing guard keeps a dialog from opening on an activity that is being torn
        // down; the texts are set after show() each time the dialog appears.
        if (!isFinishing()) {
            if (!addSuccessDialog.isShowing()) {
                addSuccessDialog.show();
                addSuccessDialog.setTitle(UIUtils.getString(R.string.add_pic_success_dialog_title));
                addSuccessDialog.setContent(des);
                addSuccessDialog.setConfirmText(UIUtils.getString(R.string.done));
                addSuccessDialog.setCancelText(UIUtils.getString(R.string.add_pic_success_dialog_btn_cancel));
            }
        }
    }

    private void showFailDialog(String tip) {
        // Built fresh on each call instead of cached; confirming it runs deleteSelected, which
        // does nothing when no item is selected.
        PGConfirmDialog failDialog = new PGConfirmDialog(this);
        failDialog.setListener(new PGConfirmDialog.IPGDialogListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
            }
        });
        if (!isFinishing()) {
            if (!failDialog.isShowing()) {
                failDialog.show();
                failDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
                failDialog.setConfirmText(UIUtils.getString(R.string.done));
                failDialog.setContent(tip);
            }
        }
    }

    private void showRemoveDialog() {
        if (removeDialog == null) {
            removeDialog = new PGDefaultDialog(this);
            removeDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    deleteSelected();
                }
            });
        }
        if (!isFinishing()) {
            if (!removeDialog.isShowing()) {
                // The text depends on the selection count: more than one picks the plural string,
                // exactly one picks the singular string, and zero returns without showing
                // anything.
                int selectCount = subListAdapter.getSelectedBeans().size();
                String content = "";
                if (selectCount > 1) {
                    content = UIUtils.getString(R.string.remove_video_dialog_contents);
                } else if (selectCount > 0) {
                    content = UIUtils.getString(R.string.remove_video_dialog_content);
                } else {
                    return;
                }
                removeDialog.show();
                removeDialog.setTitle(UIUtils.getString(R.string.remove_pic_dialog_title));
                removeDialog.setConfirmText(UIUtils.getString(R.string.remove_pic_dialog_btn_confirm));
                removeDialog.setContent(content);
            }
        }
    }

    private void showRestoreDialog() {
        if (restoreDialog == null) {
            restoreDialog = new PGDefaultDialog(this);
            restoreDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    restoreSelected();
                }
            });
        }
        if (!isFinishing()) {
            if (!restoreDialog.isShowing()) {
                // Uses the same count rule as the remove dialog, and the content also gets the
                // adapter's getSelectedFolderPath() result on a new line.
                int selectCount = subListAdapter.getSelectedBeans().size();
                String content = "";
                if (selectCount > 1) {
                    content = UIUtils.getString(R.string.restore_video_dialog_contents);
                } else if (selectCount > 0) {
                    content = UIUtils.getString(R.string.restore_video_dialog_content);
                } else {
                    return;
                }
                restoreDialog.show();
                restoreDialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
                restoreDialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
                content += "\n" + (subListAdapter.getSelectedFolderPath());
                restoreDialog.setContent(content);
            }
        }
    }

    private void showRestoreBackupDialog() {
        // Offers a second restore into the external storage root. It returns silently when there
        // is no external path, when nothing is selected, or when the first selected bean has no
        // original path.
        final String path = Global.externalStoragePath();
        final int selectCount = subListAdapter.getSelectedBeans().size();
        if (TextUtils.isEmpty(path) || selectCount == 0) {//没有外置sd卡路径，或者没有选中项
            return;
        }

        VideoSafeBean bean = subListAdapter.getSelectedBeans().get(0);
        String name = bean.getOriginalPath();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The extension is taken from the first selected video's last '.', for example
        // "/x/clip.mp4" gives ".mp4". This suffix is then used for every selected video; a path
        // without a dot gives an empty suffix.
        final String suffix = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
        // A new dialog is made on each call, and confirming it starts restoreSelectedTo with the
        // captured path and suffix.
        PGDefaultDialog dialog = new PGDefaultDialog(this);

        dialog.setListener(new PGDefaultDialog.IPGDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                restoreSelectedTo(path, suffix);
            }
        });
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                String content = "";
                if (selectCount > 1) {
                    content = UIUtils.getString(R.string.restore_video_dialog_contents_bak);
                } else if (selectCount > 0) {
                    content = UIUtils.getString(R.string.restore_video_dialog_content_bak);
                } else {
                    return;
                }
                dialog.show();
                dialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
                dialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
                // The content ends with the external storage path on its own line, so the dialog
                // names the destination.
                content += "\n" + (path);
                dialog.setContent(content);
            }
        }
    }

    private void showDeleteFailDialog() {
        if (deleteFailDialog == null) {
            // Shown for both fully failed deletes and fully failed restores, and it has no
            // listener.
            deleteFailDialog = new PGConfirmDialog(VideoSafeSubListActivity.this);
        }
        if (!isFinishing()) {
            if (!deleteFailDialog.isShowing()) {
                deleteFailDialog.show();
                deleteFailDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
                deleteFailDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content));
                deleteFailDialog.setConfirmText(UIUtils.getString(R.string.done));
            }
        }
    }

    /**
     * The state picks the message: TYPE_RESTORE and TYPE_REMOVE have their own strings, and any
     * other value such as TYPE_MEMORY uses the storage string. The counts are turned into strings
     * before formatting, e.g. 3 and 2 become "3" and "2".
     */
    private void showResultDialog(int state, int success, int failed) {
        if (resultDialog == null) {
            resultDialog = new PGConfirmDialog(this);
        }
        if (!isFinishing()) {
            if (!resultDialog.isShowing()) {
                resultDialog.show();
                resultDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
                if (state == TYPE_RESTORE) {
                    resultDialog.setContent(UIUtils.formatString(R.string.done_sf_dialog_content_restore, success + "", failed + ""));
                } else if (state == TYPE_REMOVE) {
                    resultDialog.setContent(UIUtils.formatString(R.string.done_sf_dialog_content_remove, success + "", failed + ""));
                } else {
                    resultDialog.setContent(UIUtils.formatString(R.string.done_sf_dialog_content_memory, success + "", failed + ""));
                }

                resultDialog.setConfirmText(UIUtils.getString(R.string.done));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming every touch while the loading bar is visible stops the selection from changing
        // during a background delete or restore, because those tasks read the adapter's selection.
        if (loadingProgress != null) {
            if (loadingProgress.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.video_safe_sublist_layout_restore://恢复
                showRestoreDialog();
                break;
            case R.id.video_safe_sublist_iv_edit://编辑图标
                setEditMode(true);
                break;
            case R.id.video_safe_sublist_iv_edit_del://删除按钮
                // The icon is selected only when at least one item is selected, so the remove
                // dialog never opens on an empty selection.
                if (editDeleteIcon.isSelected()) {
                    showRemoveDialog();
                }
                break;
            case R.id.video_safe_sublist_iv_edit_close://关闭编辑
                setEditMode(false);
                break;
            case R.id.video_safe_sublist_tv_edit_counts://全选或者取消全选
                // The adapter's selectAll handles this tap; the label set in onSelectionChanged
                // switches to the cancel text once every item is selected.
                subListAdapter.selectAll();
                break;
            default:
                break;
        }
    }

    /**
     * Edit mode is one flag spread over three places: the adapter's select mode, the edit bar's
     * visibility and the restore bar's visibility, always changed together.
     */
    private void setEditMode(boolean bEdit) {
        if (bEdit) {
            subListAdapter.setSelectMode(true);
            GCommons.setViewsVisibility(View.VISIBLE, editBarLayout);
            GCommons.setViewsVisibility(View.VISIBLE, restoreLayout);
        } else {
            subListAdapter.setSelectMode(false);
            GCommons.setViewsVisibility(View.GONE, editBarLayout);
            GCommons.setViewsVisibility(View.GONE, restoreLayout);
        }
    }

    private void deleteSelected() {
        // The delete loop runs on BackgroundThread, the loading bar is posted to the main thread,
        // and the outcome is reported through the handler.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                List<VideoSafeBean> beanList = subListAdapter.getSelectedBeans();
                if (beanList == null || beanList.size() == 0) {
                    return;
                }
                showLoading();
                // The event value carries the item count, e.g. deleting three items logs
                // "Delete3".
                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Delete" + beanList.size());
                boolean ok = false;
                // This list collects the beans that were deleted successfully; the handler reads
                // its size as the success count.
                List<VideoSafeBean> doneBeans = new ArrayList<>();
                for (VideoSafeBean bean : beanList) {
                    // The vault file is removed only after the record deletion returns true; a
                    // bean whose record deletion fails stays in place and is counted as failed.
                    if (VideoSafeDao.getInstance().deleteVideo(bean)) {
                        ok = true;
                        doneBeans.add(bean);
                        //删除保险箱中的文件
                        FileUtils.deleteRecursively(new File(Global.videoPath(bean.getFileName())));
                    }
                }
                // If every bean is deleted the task sends DONE, and if none is deleted it sends
                // FAILED. Otherwise PARTIAL carries doneBeans, so the handler can remove only
                // those beans and count the rest, e.g. 3 of 5 gives 3 succeeded and 2 failed.
                if (ok && doneBeans.size() == beanList.size()) {//-----------------------------删除成功
                    handler.sendEmptyMessage(MSG_DELETE_DONE);
                } else if (doneBeans.size() == 0) {//-------------------------------全部删除失败
                    handler.sendEmptyMessage(MSG_DELETE_FAILED);
                } else {//--------------------------------------------------------------部分删除成功
                    Message message = new Message();
                    message.what = MSG_DELETE_PARTIAL;
                    message.obj = doneBeans;
                    handler.sendMessage(message);
                }
            }
        });

    }

    private void restoreSelected() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Follows the same shape as deleteSelected, but each video is first copied back to
                // its original path before its vault record and file are removed.
                List<VideoSafeBean> beanList = subListAdapter.getSelectedBeans();
                if (beanList == null || beanList.size() == 0) {
                    return;
                }
                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Recover" + beanList.size());
                showLoading();
                List<VideoSafeBean> doneBeans = new ArrayList<>();

                boolean ok = false;
                for (VideoSafeBean bean : beanList) {
                    try {//当空间不足的时候|--------------多个恢复最大空间不足的时候（预留100MB）
                        File desFile = new File(bean.getOriginalPath());
                        desFile.getParentFile().mkdirs();
                        // The destination folder needs the video's size plus 104857600 bytes (100
                        // MB) free, so a 50 MB video needs 150 MB. When space is short,
                        // MSG_MEMORY_PARTIAL carries the beans restored so far and the remaining
                        // beans are not tried. Any exception in this check is swallowed and the
                        // copy is attempted anyway.
                        if (desFile.getParentFile().exists() && desFile.getParentFile().getFreeSpace() < (new File(Global.videoPath(bean.getFileName()))).length() + 104857600L) {
                            Message message = new Message();
                            message.what = MSG_MEMORY_PARTIAL;
                            message.obj = doneBeans;
                            handler.sendMessage(message);
                            return;
                        }
                    } catch (Exception ex) {

                    }

                    // The steps run in order: copy, delete the record, ask the media scanner to
                    // index the restored file, then delete the vault copy, so the vault file is
                    // removed only after the copy succeeded. A failed copy deletes whatever was
                    // written at the destination.
                    if (FileUtils.copyFile(Global.videoPath(bean.getFileName()), bean.getOriginalPath(), false)) {
                        if (VideoSafeDao.getInstance().deleteVideo(bean)) {
                            doneBeans.add(bean);
                            ok = true;
                            //在这里告诉系统立刻更新多媒体库
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bean.getOriginalPath())));
                            //删除保险箱中的文件
                            FileUtils.deleteRecursively(new File(Global.videoPath(bean.getFileName())));
                        }
                    } else {
                        //恢复附件失败就删除
                        new File(bean.getOriginalPath()).delete();
                    }
                }
                // If every bean is restored the task sends DONE, and a partial result sends
                // PARTIAL with doneBeans, as in deleteSelected.
                if (ok && doneBeans.size() == beanList.size()) {//-----------------------------恢复成功
                    handler.sendEmptyMessage(MSG_RESTORE_DONE);
                } else if (doneBeans.size() == 0) {//-------------------------------全部恢复失败
                    // When none was restored, the failure dialog is shown if there is no external
                    // storage path or if the first bean's original path already lies under it;
                    // otherwise MSG_RESTORE_BACKUP lets the user retry into external storage.
                    String path = Global.externalStoragePath();
                    //判断是否是外置SD卡， 如果不在外置SD卡下，再尝试恢复到外置SD卡一次
                    if (TextUtils.isEmpty(path) || beanList.get(0).getOriginalPath().startsWith(path)) {
                        handler.sendEmptyMessage(MSG_RESTORE_FAILED);
                    } else {
                        handler.sendEmptyMessage(MSG_RESTORE_BACKUP);
                    }
                } else {//--------------------------------------------------------------部分恢复成功
                    Message message = new Message();
                    message.what = MSG_RESTORE_PARTIAL;
                    message.obj = doneBeans;
                    handler.sendMessage(message);
                }
            }
        });
    }

    private void restoreSelectedTo(final String path, final String suffix) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {

                List<VideoSafeBean> beanList = subListAdapter.getSelectedBeans();
                if (beanList == null || beanList.size() == 0) {
                    return;
                }
                showLoading();


                List<VideoSafeBean> doneBeans = new ArrayList<>();
                boolean ok = false;
                for (VideoSafeBean bean : beanList) {
                    try {//当空间不足的时候|--------------多个恢复最大空间不足的时候（预留100MB）
                        // Free space is checked on the external storage root, the same path that
                        // showRestoreBackupDialog passes in, with the same 100 MB margin and early
                        // stop as restoreSelected.
                        File desFile = new File(Global.externalStoragePath());
                        if (desFile.getFreeSpace() < (new File(Global.videoPath(bean.getFileName()))).length() + 104857600L) {
                            Message message = new Message();
                            message.what = MSG_MEMORY_PARTIAL;
                            message.obj = doneBeans;
                            handler.sendMessage(message);
                            return;
                        }
                    } catch (Exception ex) {

                    }

                    // The restored name is the vault file name plus the first selected bean's
                    // suffix, e.g. path "/storage/sd", name "abc" and suffix ".mp4" give
                    // "/storage/sd/abc.mp4"; the original folder and name are not reused.
                    String newFile = path + "/" + bean.getFileName() + suffix;
                    // Follows the same order of copy, record delete, media scan and vault delete
                    // as restoreSelected, using the new path.
                    if (FileUtils.copyFile(Global.videoPath(bean.getFileName()), newFile, false)) {
                        if (VideoSafeDao.getInstance().deleteVideo(bean)) {
                            doneBeans.add(bean);
                            ok = true;
                            //在这里告诉系统立刻更新多媒体库

                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile)));
                            //删除保险箱中的文件

                            FileUtils.deleteRecursively(new File(Global.videoPath(bean.getFileName())));
                        }
                    } else {
                        //恢复附件失败就删除
                        new File(newFile).delete();
                    }
                }
                if (ok && doneBeans.size() == beanList.size()) {//-----------------------------恢复成功
                    handler.sendEmptyMessage(MSG_RESTORE_DONE);
                } else if (doneBeans.size() == 0) {//-------------------------------全部恢复失败
                    // The external-storage restore has already been tried once, so the failure dialog is shown.
                    handler.sendEmptyMessage(MSG_RESTORE_FAILED);
                } else {//--------------------------------------------------------------部分恢复成功
                    Message message = new Message();
                    message.what = MSG_RESTORE_PARTIAL;
                    message.obj = doneBeans;
                    handler.sendMessage(message);
                }

            }
        });
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so messages
     * from the background tasks are handled on the main looper, where views can be changed. Each
     * message first hides the loading bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();

            switch (msg.what) {
                case MSG_RESTORE_DONE:
                case MSG_DELETE_DONE: {//------------------------------恢复/删除成功
                    // The adapter drops its selected items, which are exactly the ones processed,
                    // and the screen closes if no item is left.
                    subListAdapter.deleteSelected();
                    setEditMode(false);
                    UIUtils.showToast(R.string.set_success);
                    if (!subListAdapter.hasBeans()) {
                        finish();
                    }
                }
                break;
                case MSG_RESTORE_FAILED:
                case MSG_DELETE_FAILED: {//------------------------------恢复/删除全部失败
                    showDeleteFailDialog();
                }
                break;
                case MSG_RESTORE_PARTIAL: {   // 部分恢复成功：提示成功与失败的数量，并把操作成功的文件从列表中移除
                    List<VideoSafeBean> doneBeans = (List<VideoSafeBean>) msg.obj;
                    int successNum = 0;
                    if (doneBeans == null) {
                        successNum = 0;
                    } else {
                        successNum = doneBeans.size();
                    }
                    // failedNum is taken before removeBeans, while the selection still holds every
                    // bean that was tried, e.g. 5 selected and 3 done gives 2 failed.
                    int failedNum = subListAdapter.getSelectedBeans().size() - successNum;
                    subListAdapter.removeBeans(doneBeans);
                    setEditMode(false);
                    showResultDialog(TYPE_RESTORE, successNum, failedNum);
                }
                break;
                case MSG_RESTORE_BACKUP: { // 恢复失败：提示恢复到外置SD卡路径
                    showRestoreBackupDialog();
                }
                break;
                case MSG_DELETE_PARTIAL: { // 部分删除成功：提示成功与失败的数量，并把操作成功的文件从列表中移除
                    List<VideoSafeBean> doneBeans = (List<VideoSafeBean>) msg.obj;
                    int successNum = 0;
                    if (doneBeans == null) {
                        successNum = 0;
                    } else {
                        successNum = doneBeans.size();
                    }
                    // Counts the same way as the partial restore but uses the remove message.
                    int failedNum = subListAdapter.getSelectedBeans().size() - successNum;
                    subListAdapter.removeBeans(doneBeans);
                    setEditMode(false);
                    showResultDialog(TYPE_REMOVE, successNum, failedNum);
                }
                break;
                case MSG_MEMORY_PARTIAL: {
                    List<VideoSafeBean> doneBeans = (List<VideoSafeBean>) msg.obj;
                    int successNum = 0;
                    if (doneBeans == null) {
                        successNum = 0;
                    } else {
                        successNum = doneBeans.size();
                    }
                    // The failed count here also includes beans never attempted after the space
                    // check stopped the loop, e.g. 4 selected with 1 restored before the stop
                    // reports 1 and 3.
                    int failedNum = subListAdapter.getSelectedBeans().size() - successNum;
                    subListAdapter.removeBeans(doneBeans);
                    setEditMode(false);
                    showResultDialog(TYPE_MEMORY, successNum, failedNum);
                }
                break;
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's release is handled here: it is swallowed while loading, it closes
        // edit mode when the edit bar is visible, and otherwise it goes to the default handling;
        // other keys and the back key's press go straight to super.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                //如果是加载页，无处理
                if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
                    return true;
                }
                //如果是多选情况下。释放多选模式
                if (editBarLayout != null && editBarLayout.getVisibility() == View.VISIBLE) {
                    setEditMode(false);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posted to the main handler because BackgroundThread tasks call it.
     */
    private void showLoading() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.VISIBLE, loadingProgress);
            }
        });
    }

    /**
     * Uses the same main-handler post as showLoading, so show and hide requests run in the order
     * they were queued.
     */
    private void hideLoading() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.GONE, loadingProgress);
            }
        });
    }
}
