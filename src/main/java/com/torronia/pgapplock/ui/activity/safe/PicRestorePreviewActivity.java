/*
 * Shows a full-screen pager over pictures held in the vault and lets the user restore one to its
 * original location or remove it. A list and a starting bean arrive as intent extras, and
 * parseIntent must succeed before initViews binds the pager, the title and the tool bar.
 * Confirming a dialog posts a job on BackgroundThread that works on the files and on PicSafeDao.
 * The job then sends a message code to messageHandler on the main thread, which drops the bean
 * from the adapter, closes the screen when no beans remain, or opens a failure, low-space or
 * sdcard-fallback dialog. The currentBean field is shared by the page listener, the dialogs and
 * the jobs that capture it.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.PicSafePreviewPagerAdapter;
import com.torronia.pgapplock.ui.view.dialog.PGConfirmDialog;
import com.torronia.pgapplock.ui.view.dialog.PGDefaultDialog;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.PgAnimationUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/** 图片恢复预览页Activity */

public class PicRestorePreviewActivity extends BaseSecurityActivity
        implements View.OnClickListener {

    /**
     * Callers pass the tapped bean and the whole list. The cast needs the runtime list to
     * implement Serializable, and parseIntent reads both extras back under the same keys.
     */
    public static void start(Context context, PicSafeBean bean, List<PicSafeBean> beans) {
        Intent intent = new Intent(context, PicRestorePreviewActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("list", (Serializable) beans);
        GCommons.startActivitySafely(context, intent);
    }

    //Control.

    private ViewPager previewPager;

    /**
     * Bar holding the restore and remove buttons; a tap on the photo slides it in or out.
     */
    private View toolLayout;

    /**
     * Shows the name of the current bean and is updated each time a page settles.
     */
    private TextView titleView;

    //Control data.

    private PicSafeBean currentBean;
    private List<PicSafeBean> beans;

    /**
     * Holds the list after start-up: the handler removes beans through it, and the page listener
     * looks up beans in adapter.getBeans() rather than in the beans field.
     */
    private PicSafePreviewPagerAdapter adapter;

    /**
     * The remove and restore dialogs are built on first use and then reused for later taps.
     */
    private PGDefaultDialog removeDialog;
    private PGDefaultDialog restoreDialog;
    /**
     * Shared by the failure and low-space messages, so while one of them is showing, the other is
     * not shown.
     */
    private PGConfirmDialog resultDialog;

    /**
     * Message codes sent from the background jobs to messageHandler. The success codes always
     * carry the affected bean in msg.obj. The failure codes sometimes arrive empty, which works
     * because the handler reads obj only in the success cases.
     */
    private final int msgRestoreSuccess = 0;
    private final int msgRestoreFail = 1;
    private final int msgDeleteSuccess = 2;
    private final int msgDeleteFail = 3;
    private final int msgRecoverPrompt = 4;
    private final int msgMemoryFull = 5;

    /**
     * Created while the activity is being built, so it runs on the main thread, and each case may
     * touch views and dialogs.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRestoreSuccess:
                case msgDeleteSuccess:
                    // Removes the bean the job acted on, carried in msg.obj, even if the user has
                    // paged to another picture while the job ran.
                    adapter.removeBean((PicSafeBean) msg.obj);
                    UIUtils.showToast(R.string.set_success);
                    // Once the adapter holds no beans there is nothing left to preview, so the
                    // screen closes.
                    if (adapter.getBeans().size() == 0) finish();
                    break;
                case msgRestoreFail:
                case msgDeleteFail:
                    // A failed restore and a failed delete both open the same failure dialog.
                    showRestoreFailedDialog();
                    break;
                case msgRecoverPrompt:
                    // Sent when copying back to the original path fails and the sdcard is an
                    // alternative. The dialog reads the currentBean field at this moment, not the
                    // bean the job captured.
                    showRestoreToBackupDialog();
                    break;
                case msgMemoryFull:
                    showMemoryFullDialog();
                    break;
            }
        }
    };

    //Life cycle.


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, and again from the listener below whenever the system UI
        // visibility changes, so that bars brought back by the system are hidden again.
        applyImmersiveMode();
        setContentView(R.layout.activity_pic_restore_preview);
        // When the extras are missing or the list is empty there is nothing to show, so the
        // activity finishes without building views.
        if (parseIntent()) {
            initViews();
            getWindow()
                    .getDecorView()
                    .setOnSystemUiVisibilityChangeListener(
                            new View.OnSystemUiVisibilityChangeListener() {
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    applyImmersiveMode();
                                }
                            });
        } else finish();
    }

    //Methods.

    @SuppressLint("InlinedApi")
    private void applyImmersiveMode() {
        // Below KitKat but above Honeycomb a single value is set. From KitKat on, the navigation
        // and status bars are hidden with sticky immersive mode, so a swipe shows them only
        // briefly. At Honeycomb or lower nothing is changed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Returns true only when both extras are present, the list is non-empty and the bean is
     * non-null. If either extra is missing, beans stays null and the result is false.
     */
    protected boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("list") && intent.hasExtra("bean")) {
            // Unchecked cast: the extra is trusted to hold PicSafeBean elements.
            beans = (List<PicSafeBean>) intent.getSerializableExtra("list");
            currentBean = (PicSafeBean) intent.getSerializableExtra("bean");
        }
        return beans != null && beans.size() > 0 && currentBean != null;
    }

    private void initViews() {
        previewPager = (ViewPager) findViewById(R.id.pic_restore_preview_vp_content);

        toolLayout = findViewById(R.id.pic_restore_preview_layout_tool);

        titleView = (TextView) findViewById(R.id.pic_restore_preview_tv_title);

        // The adapter receives the intent list, plus a tap listener that toggles the tool bar.
        adapter = new PicSafePreviewPagerAdapter(beans);
        adapter.setListener(
                new PicSafePreviewPagerAdapter.IPagerAdapterListener() {
                    @Override
                    public void onPhotoClick() {
                        if (toolLayout.getVisibility() == View.VISIBLE) {
                            PgAnimationUtils.slideOut(toolLayout);
                        } else {
                            PgAnimationUtils.slideIn(toolLayout);
                        }
                    }
                });

        previewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one built.
        previewPager.setOffscreenPageLimit(1);
        // indexOf matches by equals. If no element equals currentBean it returns -1.
        previewPager.setCurrentItem(beans.indexOf(currentBean));
        previewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // An offset of exactly 0 means the pager is resting on position, so
                        // currentBean is reassigned only once a page has settled, not during a
                        // drag. Any exception from the lookup is swallowed, which leaves the
                        // earlier bean and title in place.
                        if (positionOffset == 0) {
                            try {
                                currentBean = adapter.getBeans().get(position);
                                titleView.setText(currentBean.getName());
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        // Sets the first title; later updates come from onPageScrolled.
        titleView.setText(currentBean.getName());

        setClickListenersById(this,
                new int[]{R.id.top_iv_back, R.id.pic_restore_preview_iv_restore, R.id.pic_restore_preview_iv_remove});

        // The tool bar stays visible for 800 ms after opening, then slides out.
        PGApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PgAnimationUtils.slideOut(toolLayout);
            }
        }, 800);

    }

    //Click events.

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.pic_restore_preview_iv_restore:
                showRestoreDialog();
                break;
            case R.id.pic_restore_preview_iv_remove:
                showRemoveDialog();
                break;
        }
    }

    //Dialogs.

    private void showRemoveDialog() {
        // Built once. Its listener deletes whichever bean is current when the user confirms.
        if (removeDialog == null) {
            removeDialog = new PGDefaultDialog(this);
            removeDialog.setListener(
                    new PGDefaultDialog.IPGDialogListener() {
                        @Override
                        public void onConfirm() {
                            deleteCurrentPic();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            // Hides the navigation bar while the dialog is up. The listener below reapplies the
            // full set of flags whenever the dialog's system UI visibility changes, so bars that
            // appear with the dialog are hidden again.
            removeDialog.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            removeDialog
                    .getWindow()
                    .getDecorView()
                    .setOnSystemUiVisibilityChangeListener(
                            new View.OnSystemUiVisibilityChangeListener() {
                                @SuppressLint("InlinedApi")
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    int uiOption;
                                    // KitKat and later use sticky immersive mode. Earlier versions
                                    // use low profile together with the same hide and layout
                                    // flags.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        uiOption =
                                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                                    } else {
                                        uiOption =
                                                View.SYSTEM_UI_FLAG_LOW_PROFILE
                                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                                    }
                                    removeDialog.getWindow().getDecorView().setSystemUiVisibility(uiOption);
                                }
                            });
        }

        // Skipped when the activity is finishing or the dialog is already showing, so repeated
        // taps do not stack dialogs.
        if (!isFinishing() && !removeDialog.isShowing()) {
            removeDialog.show();
            removeDialog.setTitle(UIUtils.getString(R.string.remove_pic_dialog_title));
            removeDialog.setContent(UIUtils.getString(R.string.remove_pic_dialog_content));
            removeDialog.setConfirmText(UIUtils.getString(R.string.remove_pic_dialog_btn_confirm));
        }
    }

    private void showRestoreDialog() {
        // Same pattern as the remove dialog, but confirming leads to restoreCurrentPic.
        if (restoreDialog == null) {
            restoreDialog = new PGDefaultDialog(this);
            restoreDialog.setListener(
                    new PGDefaultDialog.IPGDialogListener() {
                        @Override
                        public void onConfirm() {
                            restoreCurrentPic();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            restoreDialog.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            restoreDialog
                    .getWindow()
                    .getDecorView()
                    .setOnSystemUiVisibilityChangeListener(
                            new View.OnSystemUiVisibilityChangeListener() {
                                @SuppressLint("InlinedApi")
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    int uiOption;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        uiOption =
                                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                                    } else {
                                        uiOption =
                                                View.SYSTEM_UI_FLAG_LOW_PROFILE
                                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                                    }
                                    restoreDialog.getWindow().getDecorView().setSystemUiVisibility(uiOption);
                                }
                            });
        }

        // Also needs a current bean, because the message shows its original path.
        if (!isFinishing() && !restoreDialog.isShowing() && currentBean != null) {
            restoreDialog.show();
            restoreDialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
            restoreDialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
            restoreDialog.setContent(
                    UIUtils.getString(R.string.restore_pic_dialog_content) + "\n" + currentBean.getOriginalPath());
        }
    }

    private void showRestoreToBackupDialog() {
        // Builds the fallback target on the sdcard from the bean id plus the extension taken from
        // the last dot in the original path. For example, an original path /x/photo.jpg and id 42
        // give the sdcard path followed by /42.jpg. A path with no dot gives no extension.
        final String nasdcardPath = Global.getSdcardPath();
        // No dialog is shown when no sdcard path is known, when there is no current bean, or when
        // the bean has no original path.
        if (TextUtils.isEmpty(nasdcardPath) || currentBean == null) return;
        String localPath = currentBean.getOriginalPath();
        if (TextUtils.isEmpty(localPath)) return;

        final String suffix = localPath.lastIndexOf(".") >= 0 ? localPath.substring(localPath.lastIndexOf(".")) : "";
        final String filePath = nasdcardPath + "/" + currentBean.getId() + suffix;

        // A new dialog is built for each prompt rather than cached; confirming it hands the
        // computed path to restoreToPath.
        PGDefaultDialog dialog = new PGDefaultDialog(this);
        dialog.setListener(
                new PGDefaultDialog.IPGDialogListener() {
                    @Override
                    public void onConfirm() {
                        restoreToPath(filePath);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
            dialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
            dialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
            dialog.setContent(
                    UIUtils.getString(R.string.restore_pic_dialog_content_bak) + "\n" + filePath);
        }
    }

    /**
     * Shares resultDialog with showMemoryFullDialog. Whichever shows first stays up, and the other
     * request is dropped until it is dismissed.
     */
    private void showRestoreFailedDialog() {
        if (resultDialog == null) {
            resultDialog = new PGConfirmDialog(this);
        }
        if (!isFinishing() && !resultDialog.isShowing()) {
            resultDialog.show();
            resultDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
            resultDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content));
            resultDialog.setConfirmText(UIUtils.getString(R.string.done));
        }
    }

    private void showMemoryFullDialog() {
        if (resultDialog == null) {
            resultDialog = new PGConfirmDialog(this);
        }
        if (!isFinishing() && !resultDialog.isShowing()) {
            resultDialog.show();
            resultDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
            resultDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content_memory_full));
            resultDialog.setConfirmText(UIUtils.getString(R.string.done));
        }
    }

    //Actions.

    private void deleteCurrentPic() {
        // Captured now, so the job and its result refer to the picture shown at confirm time.
        final PicSafeBean currentBean = this.currentBean;
        // The job runs off the main thread and reports back only through messageHandler.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // With a null bean the job returns without sending any message, so the screen does
                // not change.
                if (currentBean == null) return;
                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Delete0");
                // The vault file is deleted only after the DAO record is removed. If the DAO
                // delete fails, the file is kept and msgDeleteFail is sent.
                boolean remove = PicSafeDao.getInstance().delete(currentBean);
                if (remove) {
                    FileUtils.deleteRecursively(new File(Global.picPath(currentBean.getId())));
                }
                // The captured bean is attached so the handler removes exactly the picture the job
                // acted on.
                messageHandler.obtainMessage(remove ? msgDeleteSuccess : msgDeleteFail, currentBean).sendToTarget();
            }
        });
    }

    private void restoreCurrentPic() {
        // Captured now, so the job and its result refer to the picture shown at confirm time.
        final PicSafeBean currentBean = this.currentBean;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (currentBean == null) return;
                try {
                    AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Recover0");
                    // Checks free space in the target directory, which is created first so that
                    // getFreeSpace has an existing directory to query. The limit 1024 * 1024 * 100
                    // is 104,857,600 bytes (100 MiB). Below it the job stops with msgMemoryFull.
                    // Any exception here, for example a path with no parent, is ignored and the
                    // copy goes ahead.
                    try {//内存空间不足检测
                        File tempFile = new File(currentBean.getOriginalPath());
                        tempFile.getParentFile().mkdirs();
                        if (tempFile.getParentFile().exists() && tempFile.getParentFile().getFreeSpace() < 1024 * 1024 * 100) {
                            //内存空间不足
                            messageHandler.sendEmptyMessage(msgMemoryFull);
                            return;
                        }
                    } catch (Exception e) {
                    }
                    String picSafePath = Global.picPath(currentBean.getId());
                    String tempPath = currentBean.getOriginalPath();
                    // Copies from the vault location to the original path. Nothing is removed from
                    // the vault unless this copy succeeds.
                    boolean success =
                            FileUtils.copyFile(
                                    picSafePath,
                                    tempPath,
                                    false);
                    boolean remove = false;
                    if (success) {
                        // Success is reported only if both the copy and the DAO delete succeed. If
                        // the copy works but the DAO delete fails, msgRestoreFail is sent and the
                        // vault file is kept.
                        remove = PicSafeDao.getInstance().delete(currentBean);
                        if (remove) {
                            FileUtils.deleteRecursively(new File(Global.picPath(currentBean.getId())));
                            // The media scanner broadcast makes the restored file visible to apps
                            // that read the media store.
                            PicRestorePreviewActivity.this.sendBroadcast(
                                    new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + currentBean.getOriginalPath())));
                        }
                    } else {
                        // When the copy fails and an sdcard path is known that the original path
                        // is not under, the job sends msgRecoverPrompt instead of a failure, so
                        // the user can choose the sdcard fallback.
                        String nasByPath = Global.getSdcardPath();
                        // Offer the sdcard location when the original path lies elsewhere
                        if (!TextUtils.isEmpty(nasByPath) && !currentBean.getOriginalPath().startsWith(nasByPath)) {
                            messageHandler.sendEmptyMessage(msgRecoverPrompt);
                            return;
                        }
                        // Otherwise the target path is marked for deletion when the JVM exits, and
                        // a failure is reported.
                        File tempFile = new File(currentBean.getOriginalPath());
                        tempFile.deleteOnExit();
                    }
                    messageHandler.obtainMessage(remove ? msgRestoreSuccess : msgRestoreFail, currentBean).sendToTarget();
                } catch (Exception e) {
                    // Sent without a bean; the failure case in the handler does not read msg.obj.
                    messageHandler.sendEmptyMessage(msgRestoreFail);
                }
            }
        });
    }

    /**
     * Runs when the sdcard prompt is confirmed, using its fallback path. It follows the same copy,
     * DAO delete, vault-file delete and media scan steps as restoreCurrentPic. The free-space
     * check is made on the sdcard root, and there is no further fallback.
     */
    private void restoreToPath(final String path) {
        // Captured now, so the job and its result refer to the picture shown at confirm time.
        final PicSafeBean currentBean = this.currentBean;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (currentBean == null) return;
                try {
                    // Uses the same 100 MiB limit, measured on the sdcard root. If the sdcard path
                    // is null, the File constructor throws, which is caught below and reported as
                    // msgRestoreFail.
                    if (new File(Global.getSdcardPath()).getFreeSpace() < 1024 * 1024 * 100) {
                        //内存空间不足
                        messageHandler.sendEmptyMessage(msgMemoryFull);
                        return;
                    }
                    String picSafePath = Global.picPath(currentBean.getId());
                    boolean success =
                            FileUtils.copyFile(
                                    picSafePath,
                                    path,
                                    false);
                    boolean remove = false;
                    if (success) {
                        remove = PicSafeDao.getInstance().delete(currentBean);
                        if (remove) {
                            FileUtils.deleteRecursively(new File(Global.picPath(currentBean.getId())));
                            PicRestorePreviewActivity.this.sendBroadcast(
                                    new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + path)));
                        }
                    } else {
                        // On a failed copy the fallback path is marked for deletion when the JVM
                        // exits, and failure is reported without a further prompt.
                        File tempFile = new File(path);
                        tempFile.deleteOnExit();
                    }
                    messageHandler.obtainMessage(remove ? msgRestoreSuccess : msgRestoreFail, currentBean).sendToTarget();
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(msgRestoreFail);
                }
            }
        });
    }
}
