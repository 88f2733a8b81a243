/*
 * Shows the photos stored in one vault folder as a three-column grid, and lets the user select
 * photos and then delete them or restore them to disk. onResume reloads the folder each time and
 * shows, once, any result dialog passed in through start(). Deletes and restores run on
 * BackgroundThread: each reads the adapter's current selection, updates PicSafeDao and the files,
 * and posts a result code to the handler. The handler then updates the adapter, leaves edit mode
 * and shows the matching dialog. While that work runs, the loading bar is visible and touches and
 * the back key are swallowed, so the selection cannot change underneath it.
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
import com.torronia.pgapplock.controller.observable.PicSafeSubListObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.PicSafeSubListAdapter;
import com.torronia.pgapplock.ui.view.dialog.PGConfirmDialog;
import com.torronia.pgapplock.ui.view.dialog.PGDefaultDialog;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PicSafeSubListActivity extends BaseSecurityActivity implements View.OnClickListener {

    private RecyclerView contentRecycler;
    private PicSafeSubListAdapter adapter;
    private View editBar;
    private ImageView deleteIcon;
    private TextView editCountText;

    private TextView titleText;

    private String folderName;
    private String dialogExtra;
    private String dialogType;

    private PGDefaultDialog addSuccessDialog;
    private PGDefaultDialog removeDialog;
    private PGDefaultDialog restoreDialog;
    private View restoreLayout;
    private TextView restoreText;

    private ProgressBar loadingBar;

    private PGConfirmDialog failDialog;
    private PGConfirmDialog doneDialog;

    private final int spanCount = 3;
    private final int gridSpace = R.dimen.default_grid_space;


    /**
     * Result codes sent from the background workers to the handler. The values only need to be
     * distinct within the switch below.
     */
    private final int MSG_RESTORE_DONE = 0;
    private final int MSG_RESTORE_FAILED = 1;
    private final int MSG_REMOVE_PARTIAL = 6;
    private final int MSG_RESTORE_BACKUP = 3;
    private final int MSG_DELETE_DONE = 4;
    private final int MSG_DELETE_FAILED = 5;
    private final int MSG_RESTORE_PARTIAL = 2;
    private final int MSG_MEMORY_PARTIAL = 7;

    /**
     * Picks the message text in showDoneDialog. Any value other than TYPE_RESTORE and TYPE_REMOVE
     * falls through to the low-memory text.
     */
    private final int TYPE_RESTORE = 1;
    private final int TYPE_REMOVE = 2;
    private final int TYPE_MEMORY = 3;

    /**
     * Receives the result codes posted by deleteSelected, restoreSelected and restoreSelectedTo.
     * Every message first hides the loading bar, which also lifts the touch and back-key blocking.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            switch (msg.what) {
                case MSG_RESTORE_DONE:
                case MSG_DELETE_DONE:
                    // Full success: the whole selection is dropped from the grid, and the activity
                    // closes if the folder is now empty.
                    adapter.deleteSelected();
                    setEditMode(false);
                    UIUtils.showToast(R.string.set_success);
                    if (!adapter.hasBeans()) {
                        finish();
                    }
                    break;
                case MSG_RESTORE_FAILED:
                case MSG_DELETE_FAILED:
                    // 全部失败，显示提示框
                    showDoneFailDialog();
                    break;
                case MSG_REMOVE_PARTIAL:
                    // 部分删除
                    List<PicSafeBean> deletedBeans = (List<PicSafeBean>) msg.obj;
                    int deleteSize = 0;
                    if (deletedBeans == null) {
                        deleteSize = 0;
                    } else {
                        deleteSize = deletedBeans.size();
                    }
                    // The count of items not done is the selection size minus the successful list,
                    // worked out before the adapter is changed. For example, 5 selected with 3
                    // deleted shows 3 done and 2 failed.
                    int partialSize = adapter.getSelectedBeans().size() - deleteSize;
                    adapter.removeBeans(deletedBeans);
                    setEditMode(false);
                    showDoneDialog(TYPE_REMOVE, deleteSize, partialSize);
                    break;
                // Sent only by restoreSelected, when nothing could be restored and the first
                // item's original path lies outside external storage.
                case MSG_RESTORE_BACKUP:
                    // 备份恢复
                    showRestoreBackupDialog();
                    break;
                case MSG_RESTORE_PARTIAL:
                    List<PicSafeBean> restoreBeans = (List<PicSafeBean>) msg.obj;
                    int restoreAll = 0;
                    if (restoreBeans == null) {
                        restoreAll = 0;
                    } else {
                        restoreAll = restoreBeans.size();
                    }
                    int restorePartial = adapter.getSelectedBeans().size() - restoreAll;
                    adapter.removeBeans(restoreBeans);
                    setEditMode(false);
                    showDoneDialog(TYPE_RESTORE, restoreAll, restorePartial);
                    break;
                // Sent when free space dropped below 100 MB part way through. The list holds only
                // the items restored before stopping, and every other selected item counts as not
                // done, including ones never tried: 4 selected, stopped with 2 done, shows 2 and
                // 2.
                case MSG_MEMORY_PARTIAL:
                    List<PicSafeBean> memoryBeans = (List<PicSafeBean>) msg.obj;
                    int memoryAll = 0;
                    if (memoryBeans == null) {
                        memoryAll = 0;
                    } else {
                        memoryAll = memoryBeans.size();
                    }
                    int memoryPartial = adapter.getSelectedBeans().size() - memoryAll;
                    adapter.removeBeans(memoryBeans);
                    setEditMode(false);
                    showDoneDialog(TYPE_MEMORY, memoryAll, memoryPartial);
                    break;
            }
        }
    };


    /**
     * All three extras must be present for readIntentExtras to accept the intent. dialogExtra and
     * dialogType may hold null values, as long as their keys exist.
     */
    public static void start(Context from, String folderName, String dialogExtra, String dialogType) {
        Intent i = new Intent(from, PicSafeSubListActivity.class);
        i.putExtra("folderName", folderName);
        i.putExtra("dialog", dialogExtra);
        i.putExtra("dialog_type", dialogType);
        GCommons.startActivitySafely(from, i);
    }


    /**
     * An intent without a usable folder name closes the activity before any view is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_safe_sublist);
        if (readIntentExtras()) {
            initViews();
        } else {
            finish();
        }
    }

    /**
     * Reloading on every resume refreshes the grid after returning from the preview screen, where
     * photos may have been changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Fields are read only when all three keys exist. The result depends only on folderName, so a
     * present but empty or null folder name returns false.
     */
    protected boolean readIntentExtras() {
        Intent i = getIntent();
        if (i != null
                && i.hasExtra("folderName") && i.hasExtra("dialog") && i.hasExtra("dialog_type")) {
            folderName = i.getStringExtra("folderName");
            dialogExtra = i.getStringExtra("dialog");
            dialogType = i.getStringExtra("dialog_type");
        }
        return !TextUtils.isEmpty(folderName);
    }

    /**
     * Wires the grid, edit bar and restore button. The restore button starts disabled until
     * onSelectionChanged reports at least one selected item.
     */
    private void initViews() {
        contentRecycler = (RecyclerView) findViewById(R.id.pic_safe_sublist_rv_content);

        editBar = findViewById(R.id.pic_safe_sublist_layout_editbar);

        deleteIcon = (ImageView) findViewById(R.id.pic_safe_sublist_iv_edit_del);

        editCountText = (TextView) findViewById(R.id.pic_safe_sublist_tv_edit_counts);
        titleText = (TextView) findViewById(R.id.pic_safe_sublist_tv_title);

        restoreLayout = findViewById(R.id.pic_safe_sublist_layout_restore);
        restoreText = (TextView) findViewById(R.id.pic_safe_sublist_tv_restore);

        loadingBar = (ProgressBar) findViewById(R.id.layout_loading);

        restoreLayout.setEnabled(false);

        // Item size comes from the span count and grid spacing, so the decoration and layout
        // manager below must use the same spanCount and gridSpace.
        int[] imgSize = GCommons.calcGridItemSize(spanCount, gridSpace, 1f);
        adapter = new PicSafeSubListAdapter(imgSize, new PicSafeSubListAdapter.IAdapterListener() {
            @Override
            public void onBeanClick(PicSafeBean bean, List<PicSafeBean> beans) {
                PicRestorePreviewActivity.start(PGApp.getAppContext(), bean, beans);
            }

            // A long press toggles edit mode: it enters when the edit bar is hidden and leaves
            // when it is visible.
            @Override
            public void onBeanLongClick(PicSafeBean bean) {
                int visibility = editBar.getVisibility();
                setEditMode(visibility != View.VISIBLE);
            }

            // The label has three states: nothing selected shows the select-all text; some
            // selected, such as 2 of 5, shows the formatted count 2; all selected shows the cancel
            // text. Restore is enabled whenever at least one item is selected.
            @Override
            public void onSelectionChanged(int totalSize, int selectedSize) {
                if (selectedSize == 0) {
                    editCountText.setText(UIUtils.getString(R.string.intruder_edit_getall));
                    restoreText.setEnabled(false);
                    restoreLayout.setEnabled(false);
                } else {
                    if (totalSize > selectedSize) {
                        editCountText.setText(UIUtils.formatString(R.string.intruder_edit_getall_format, selectedSize));
                        restoreText.setEnabled(true);
                        restoreLayout.setEnabled(true);
                    } else {
                        editCountText.setText(UIUtils.getString(R.string.intruder_edit_cancel));
                        restoreText.setEnabled(true);
                        restoreLayout.setEnabled(true);
                    }
                }
                // The selected state of the delete icon is what onClick checks before it opens the
                // remove dialog.
                deleteIcon.setSelected(selectedSize > 0);
            }
        });
        contentRecycler.addItemDecoration(GCommons.getGridSpacingDecoration(spanCount, gridSpace));
        contentRecycler.setLayoutManager(GCommons.getGridLayoutManager(spanCount));
        contentRecycler.setAdapter(adapter);

        // Every id listed here is dispatched through onClick, so a new clickable id needs both an
        // entry here and a case there.
        setClickListenersById(PicSafeSubListActivity.this, R.id.top_iv_back,
                R.id.pic_safe_sublist_layout_restore, R.id.pic_safe_sublist_iv_edit, R.id.pic_safe_sublist_iv_edit_del,
                R.id.pic_safe_sublist_iv_edit_close, R.id.pic_safe_sublist_tv_edit_counts);
    }


    /**
     * An empty or failed load closes the activity.
     */
    private void loadData() {
        titleText.setText(folderName);
        PicSafeSubListObservableManager.getInstance().getSubListObservable(folderName)
                .subscribe(new Action1<List<PicSafeBean>>() {
                    @Override
                    public void call(List<PicSafeBean> picSafeBeens) {
                        onBeansLoaded(picSafeBeens);
                    }

                    public void onBeansLoaded(List<PicSafeBean> picSafeBeens) {
                        if (picSafeBeens == null || picSafeBeens.size() == 0) {
                            finish();
                        }
                        adapter.setBeans(picSafeBeens);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable e) {
                        finish();
                    }

                });

        // The pending dialog is shown once and then cleared, so later resumes do not show it
        // again. A dialogType of "add_success" shows the success dialog; any other value shows the
        // fail dialog with the same text.
        if (!TextUtils.isEmpty(dialogExtra)) {
            if (TextUtils.equals(dialogType, "add_success")) {
                showAddSuccessDialog(dialogExtra);
            } else {//fail
                showFailDialog(dialogExtra);
            }
            dialogExtra = null;
        }
    }

    /**
     * The dialog is created once and reused. Its confirm button does nothing extra, while its
     * cancel button opens the folder list and closes this screen.
     */
    private void showAddSuccessDialog(String contents) {
        if (addSuccessDialog == null) {
            addSuccessDialog = new PGDefaultDialog(this);
            addSuccessDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    GCommons.startActivityByClass(PGApp.getAppContext(), PicFolderListActivity.class);
                    finish();
                }
            });
        }
        if (!isFinishing() && !addSuccessDialog.isShowing()) {
            addSuccessDialog.show();
            addSuccessDialog.setTitle(UIUtils.getString(R.string.add_pic_success_dialog_title));
            addSuccessDialog.setContent(contents);
            addSuccessDialog.setConfirmText(UIUtils.getString(R.string.done));
            addSuccessDialog.setCancelText(UIUtils.getString(R.string.add_pic_success_dialog_btn_cancel));
        }
    }

    /**
     * A new dialog is built on each call. Its confirm runs deleteSelected on whatever is selected
     * at that moment, and an empty selection makes deleteSelected do nothing.
     */
    private void showFailDialog(String contents) {
        final PGConfirmDialog dialog = new PGConfirmDialog(this);
        dialog.setListener(new PGConfirmDialog.IPGDialogListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
            }
        });
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
            dialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
            dialog.setConfirmText(UIUtils.getString(R.string.done));
            dialog.setContent(contents);
        }
    }

    /**
     * Reused across calls. A selection of more than one item picks the plural text, exactly one
     * picks the singular text, and none returns without showing anything.
     */
    private void showRemoveDialog() {
        if (removeDialog == null) {
            removeDialog = new PGDefaultDialog(this);
            removeDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onConfirm() {
                    deleteSelected();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        if (!isFinishing() && !removeDialog.isShowing()) {
            String contents = "";

            // 如果文件数量大于1，用复数格式
            int selSize = adapter.getSelectedBeans().size();
            if (selSize > 1) {
                contents = UIUtils.getString(R.string.remove_pic_dialog_contents);
            } else if (selSize > 0) {
                contents = UIUtils.getString(R.string.remove_pic_dialog_content);
            } else {
                return;
            }

            removeDialog.show();
            removeDialog.setTitle(UIUtils.getString(R.string.remove_pic_dialog_title));
            removeDialog.setConfirmText(UIUtils.getString(R.string.remove_pic_dialog_btn_confirm));
            removeDialog.setContent(contents);
        }

    }

    /**
     * Same singular/plural rule as showRemoveDialog. The folder path of the selection is appended
     * on a new line, so the user can see where files will go.
     */
    private void showRestoreDialog() {
        if (restoreDialog == null) {
            restoreDialog = new PGDefaultDialog(this);
            restoreDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onConfirm() {
                    restoreSelected();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        if (!isFinishing() && !restoreDialog.isShowing()) {
            String contents = "";

            // 如果文件数量大于1，用复数格式
            int selSize = adapter.getSelectedBeans().size();
            if (selSize > 1) {
                contents = UIUtils.getString(R.string.restore_pic_dialog_contents);
            } else if (selSize > 0) {
                contents = UIUtils.getString(R.string.restore_pic_dialog_content);
            } else {
                return;
            }

            restoreDialog.show();
            restoreDialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
            restoreDialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
            restoreDialog.setContent(contents + "\n" + adapter.getSelectedFolderPath());
        }
    }

    /**
     * Offers to restore into external storage instead. Nothing is shown when there is no storage
     * path, no selection, or the first item has no path.
     */
    private void showRestoreBackupDialog() {
        final String storagePath = Global.externalStoragePath();
        int selSize = adapter.getSelectedBeans().size();
        if (TextUtils.isEmpty(storagePath) || selSize == 0) {
            return;
        }
        PicSafeBean bean = adapter.getSelectedBeans().get(0);
        String path = bean.getPath();
        if(TextUtils.isEmpty(path))
            return;
        // The extension comes from the first selected item and is applied to every restored file:
        // "/x/img.jpg" gives ".jpg", and a path without a dot gives an empty extension.
        int dotIndex = path.lastIndexOf(".");
        final String extName = dotIndex >= 0 ? path.substring(dotIndex) : "";
        PGDefaultDialog dialog = new PGDefaultDialog(this);
        dialog.setListener(new PGDefaultDialog.IPGDialogListener() {
            @Override
            public void onConfirm() {
                restoreSelectedTo(storagePath, extName);
            }

            @Override
            public void onCancel() {
            }
        });

        if (!isFinishing() && !dialog.isShowing()) {
            String contents = "";
            // 如果文件数量大于1，用复数格式
            if (selSize > 1) {
                contents = UIUtils.getString(R.string.restore_pic_dialog_contents_bak);
            } else if (selSize > 0) {
                contents = UIUtils.getString(R.string.restore_pic_dialog_content_bak);
            } else {
                return;
            }

            dialog.show();
            dialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
            dialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
            dialog.setContent(contents + "\n" + storagePath);
        }
    }

    /**
     * Shown when every item failed. The dialog is reused and has no listener, so confirming only
     * closes it.
     */
    private void showDoneFailDialog() {
        if (failDialog == null) {
            failDialog = new PGConfirmDialog(this);
        }
        if (!isFinishing() && !failDialog.isShowing()) {
            failDialog.show();
            failDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
            failDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content));
            failDialog.setConfirmText(UIUtils.getString(R.string.done));
        }
    }

    /**
     * ok and fail are the counts shown to the user. The numbers are turned into strings before
     * they are passed into the format resources.
     */
    private void showDoneDialog(int type, int ok, int fail) {
        if (doneDialog == null) {
            doneDialog = new PGConfirmDialog(this);
        }

        if (!isFinishing() && !doneDialog.isShowing()) {
            doneDialog.show();
            doneDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
            if (type == TYPE_RESTORE) {
                doneDialog.setContent(UIUtils.formatString(R.string.done_sf_dialog_content_restore, "" + ok, "" + fail));
            } else if (type == TYPE_REMOVE) {
                doneDialog.setContent(UIUtils.formatString(R.string.done_sf_dialog_content_remove, "" + ok, "" + fail));
            } else {
                doneDialog.setContent(UIUtils.formatString(R.string.done_sf_dialog_content_memory, "" + ok, "" + fail));
            }
            doneDialog.setConfirmText(UIUtils.getString(R.string.done));
        }
    }

    /**
     * While background work runs, every touch is consumed, so the selection and edit mode stay as
     * they were when the work started.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.pic_safe_sublist_layout_restore:
                showRestoreDialog();
                break;
            case R.id.pic_safe_sublist_tv_edit_counts:
                adapter.toggleSelectAll();
                break;
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.pic_safe_sublist_iv_edit:
                setEditMode(true);
                break;
            case R.id.pic_safe_sublist_iv_edit_close:
                setEditMode(false);
                break;
            // The icon is selected only while at least one item is selected, so an empty selection
            // never opens the remove dialog.
            case R.id.pic_safe_sublist_iv_edit_del:
                if (deleteIcon.isSelected()) {
                    showRemoveDialog();
                }
                break;
        }
    }

    /**
     * Switches the adapter's select mode together with the edit bar and restore bar, so the
     * adapter mode and the bar visibility stay in step.
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            adapter.setSelectMode(true);
            GCommons.setViewsVisibility(View.VISIBLE, editBar);
            GCommons.setViewsVisibility(View.VISIBLE, restoreLayout);
        } else {
            adapter.setSelectMode(false);
            GCommons.setViewsVisibility(View.GONE, editBar);
            GCommons.setViewsVisibility(View.GONE, restoreLayout);
        }
    }

    /**
     * Runs on BackgroundThread and touches the adapter only to read its selection. An empty
     * selection posts no message, so the loading bar never appears and no dialog follows.
     */
    private void deleteSelected() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                List<PicSafeBean> selBeans = adapter.getSelectedBeans();
                if (selBeans != null && selBeans.size() != 0) {
                    showLoading();
                    // The event value joins the action with the count, for example "Delete3" for
                    // three items.
                    AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Delete" + selBeans.size());
                    boolean anyDone = false;
                    List<PicSafeBean> list = new ArrayList<>();
                    for (PicSafeBean bean : selBeans) {
                        // The database record goes first. The vault file is removed only after its
                        // record is deleted, so a failed record delete leaves the file in place.
                        boolean deleted = PicSafeDao.getInstance().delete(bean);
                        if (deleted) {
                            anyDone = true;
                            list.add(bean);

                            // 删除对应的文件
                            String sdPath = Global.picPath(bean.getFileName());
                            File file = new File(sdPath);
                            FileUtils.deleteRecursively(file);
                        }
                    }

                    // Outcome: every item deleted posts DONE, none deleted posts FAILED, and
                    // anything in between sends the successful list for the partial dialog.
                    if (anyDone && list.size() == selBeans.size()) {
                        // 全部删除成功
                        handler.sendEmptyMessage(MSG_DELETE_DONE);
                    } else if (list.size() == 0) {
                        // 全删除失败
                        handler.sendEmptyMessage(MSG_DELETE_FAILED);
                    } else {
                        // 部分刪除成功
                        Message msg = new Message();
                        msg.what = MSG_REMOVE_PARTIAL;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }
                }
            }
        });


    }

    /**
     * Copies each selected vault file back to its original path. For each item, the vault copy and
     * its record are removed only after the copy and the record delete both succeed.
     */
    private void restoreSelected() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                List<PicSafeBean> selBeans = adapter.getSelectedBeans();
                if (selBeans == null || selBeans.size() == 0) {
                    return;
                }
                //记录
                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Recover" + selBeans.size());
                showLoading();
                boolean anyDone = false;
                List<PicSafeBean> list = new ArrayList<>();
                for (PicSafeBean bean : selBeans) {
                    try {
                        File f = new File(bean.getPath());
                        // Creates the target folder, then stops the whole run if that folder has
                        // under 100 * 1024 * 1024 = 104,857,600 bytes free. Items already done are
                        // reported, and the rest are left untouched.
                        f.getParentFile().mkdirs();
                        if (f.getParentFile().exists() && f.getParentFile().getFreeSpace() < 100 * 1024 * 1024) {
                            Message msg = new Message();
                            msg.what = MSG_MEMORY_PARTIAL;
                            msg.obj = list;
                            handler.sendMessage(msg);
                            return;
                        }
                    } catch (Exception e) {
                    }
                    boolean copied = FileUtils.copyFile(Global.picPath(bean.getFileName()), bean.getPath(), false);
                    // A failed copy marks the partial destination for deletion when the process
                    // exits, and moves on to the next item, leaving the vault copy intact.
                    if (!copied) {//复制失败
                        new File(bean.getPath()).deleteOnExit();
                        continue;
                    }
                    boolean deleted = PicSafeDao.getInstance().delete(bean);
                    if (deleted) {
                        anyDone = true;
                        list.add(bean);
                        // 恢复到相册，并更新相册
                        PicSafeSubListActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + bean.getPath())));
                        // 删除对应的文件
                        String sdPath = Global.picPath(bean.getFileName());
                        File file = new File(sdPath);
                        FileUtils.deleteRecursively(file);
                    }
                }
                if (anyDone && list.size() == selBeans.size()) {
                    // 全部恢复成功
                    handler.sendEmptyMessage(MSG_RESTORE_DONE);

                } else if (list.size() == 0) {
                    // 原路径不在外部存储时，提示恢复到外部存储
                    final String storagePath = Global.externalStoragePath();
                    if (!TextUtils.isEmpty(storagePath) && !selBeans.get(0).getPath().startsWith(storagePath)) {
                        handler.sendEmptyMessage(MSG_RESTORE_BACKUP);
                    } else {
                        handler.sendEmptyMessage(MSG_RESTORE_FAILED);
                    }
                } else {
                    // 部分恢复成功
                    Message msg = new Message();
                    msg.what = MSG_RESTORE_PARTIAL;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same flow as restoreSelected, but each file goes into path as the vault file name plus
     * extName. For example, "/storage/emulated/0" with name "abc" and ".jpg" gives
     * "/storage/emulated/0/abc.jpg".
     */
    private void restoreSelectedTo(final String path, final String extName) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                List<PicSafeBean> selBeans = adapter.getSelectedBeans();
                if (selBeans == null || selBeans.size() == 0) {
                    return;
                }
                showLoading();
                boolean anyDone = false;

                List<PicSafeBean> list = new ArrayList<>();

                for (PicSafeBean bean : selBeans) {
                    try {
                        // Free space is checked on the external storage root before each item,
                        // with the same 100 MB limit and early partial report as restoreSelected.
                        File f = new File(Global.externalStoragePath());
                        if (f.getFreeSpace() < 100 * 1024 * 1024) {
                            Message msg = new Message();
                            msg.what = MSG_MEMORY_PARTIAL;
                            msg.obj = list;
                            handler.sendMessage(msg);
                            return;
                        }
                    } catch (Exception e) {
                    }
                    // 恢复到该文件夹
                    String localPath = path + "/" + bean.getFileName() + extName;
                    boolean copied = FileUtils.copyFile(Global.picPath(bean.getFileName()), localPath, false);
                    if (!copied) {
                        new File(localPath).deleteOnExit();
                        continue;
                    }
                    boolean deleted = PicSafeDao.getInstance().delete(bean);
                    // A copy whose record could not be deleted stays at the destination, while the
                    // vault file is kept and the item is not counted.
                    if (!deleted) {
                        continue;
                    }
                    anyDone = true;
                    list.add(bean);

                    // 恢复到相册，并更新相册
                    PicSafeSubListActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + localPath)));

                    // 删除对应的文件
                    String sdPath = Global.picPath(bean.getFileName());
                    File file = new File(sdPath);
                    FileUtils.deleteRecursively(file);
                }

                if (anyDone && list.size() == selBeans.size()) {
                    // 全部恢复成功
                    handler.sendEmptyMessage(MSG_RESTORE_DONE);

                } else if (list.size() == 0) {
                    // 全部恢复失败
                    handler.sendEmptyMessage(MSG_RESTORE_FAILED);
                } else {
                    // 部分恢复成功
                    Message msg = new Message();
                    msg.what = MSG_RESTORE_PARTIAL;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * On back key release: ignored while loading, closes edit mode if it is open, and otherwise
     * falls through to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                return true;
            } else if (editBar != null && editBar.getVisibility() == View.VISIBLE) {
                setEditMode(false);
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posted to the main handler so background workers can call it; the view change happens on the
     * main thread.
     */
    private void showLoading() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.VISIBLE, loadingBar);
            }
        });
    }

    /**
     * Also posted even though the result handler calls it, so the bar is hidden after the current
     * message has been handled.
     */
    private void hideLoading() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.GONE, loadingBar);
            }
        });
    }
}
