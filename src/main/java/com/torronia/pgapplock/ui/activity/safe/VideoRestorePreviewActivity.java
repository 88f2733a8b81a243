/*
 * Full-screen pager that plays hidden videos one at a time and lets the user restore the current
 * one to its original location or delete it from the store. The launcher passes the tapped item
 * and the whole list as serializable extras, and the screen closes unless both arrive. When a page
 * comes to rest, currentPosition and currentBean are set, and the tool buttons, dialogs and
 * background jobs all read them. Restore and delete run on BackgroundThread and report to
 * messageHandler on the main thread, which rebuilds the pager without the finished item or closes
 * the screen when none remain. Playback progress goes through the same handler to the seek bar and
 * time labels.
 */
package com.torronia.pgapplock.ui.activity.safe;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseFragmentActivity;
import com.torronia.pgapplock.ui.adapter.VideoSafePreviewPagerAdapter;
import com.torronia.pgapplock.ui.view.TextureVideoView;
import com.torronia.pgapplock.ui.view.dialog.PGConfirmDialog;
import com.torronia.pgapplock.ui.view.dialog.PGDefaultDialog;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.PgAnimationUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class VideoRestorePreviewActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ViewPager contentPager;
    private View toolLayout;
    private TextView titleView;
    private SeekBar progressSeekBar;
    private TextView currentProgressView, totalProgressView;
    private ImageView playButton;
    private ProgressBar loadingBar;

    private List<VideoSafeBean> videoList;
    private VideoSafeBean currentBean;
    private VideoSafePreviewPagerAdapter pagerAdapter;
    /**
     * Index of the page that is playing now; -1 means no page has come to rest yet, so
     * onPageScrolled treats the next page at rest as new even if its index matches the previous
     * one.
     */
    private int currentPosition = -1;

    private PGDefaultDialog removeDialog, restoreDialog;
    private PGConfirmDialog resultDialog;

    /**
     * Message codes that background jobs and the player listener send to messageHandler; each code
     * picks one branch in handleMessage. MSG_NO_BEAN and MSG_EXCEPTION have no branch of their own
     * and fall to the default, which only hides the loading bar.
     */
    private final int MSG_RESTORE_DONE = 0;
    private final int MSG_RESTORE_FAILED = 1;
    private final int MSG_DELETE_DONE = 2;
    private final int MSG_DELETE_FAILED = 3;
    private final int MSG_NEED_ALT_PATH = 4;
    private final int MSG_NO_SPACE = 5;
    private final int MSG_PROGRESS = 6;
    private final int MSG_PLAYBACK_END = 7;
    private final int MSG_NO_BEAN = 8;
    private final int MSG_EXCEPTION = 9;

    /**
     * The list is cast to Serializable so it can go into the intent, so the List implementation
     * passed in must be serializable or the cast throws ClassCastException.
     */
    public static void start(Context context, VideoSafeBean currentBean, List<VideoSafeBean> list) {
        Intent intent = new Intent(context, VideoRestorePreviewActivity.class);
        intent.putExtra("bean", currentBean);
        intent.putExtra("list", (Serializable) list);
        GCommons.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are applied once here and again whenever the system bars change visibility, so
        // bars that the user reveals by swiping are hidden again.
        applyFullscreenFlags();
        setContentView(R.layout.activity_video_restore_preview);
        // When the extras are incomplete, the screen finishes at once without building any views
        // or installing the visibility listener.
        if(loadIntentData()) {
            initViews();
            this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    applyFullscreenFlags();
                }
            });
        }else{
            finish();
        }
    }

    private void applyFullscreenFlags() {
        // Between Honeycomb and KitKat, both excluded, one fixed flag value is set. From KitKat
        // on, the navigation and status bars are hidden in sticky immersive mode. Versions up to
        // Honeycomb get no flags.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Returns true only when both extras are present, the list is non-null and non-empty, and the
     * bean is non-null; a list of size zero also fails. The casts are unchecked.
     */
    protected boolean loadIntentData(){
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("list") && intent.hasExtra("bean")){
            videoList = (List<VideoSafeBean>) intent.getSerializableExtra("list");
            currentBean = (VideoSafeBean) intent.getSerializableExtra("bean");
        }
        return videoList != null && videoList.size() > 0 && currentBean != null;
    }

    private void initViews() {
        contentPager = (ViewPager)findViewById(R.id.video_restore_preview_vp_content);
        toolLayout = findViewById(R.id.video_restore_preview_layout_tool);
        titleView = (TextView) findViewById(R.id.video_restore_preview_tv_title);
        progressSeekBar = (SeekBar) findViewById(R.id.video_restore_preview_sb_progress);
        playButton = (ImageView) findViewById(R.id.video_restore_preview_iv_play);
        currentProgressView = (TextView) findViewById(R.id.video_restore_preview_tv_currprogress);
        totalProgressView = (TextView) findViewById(R.id.video_restore_preview_tv_allprogress);
        loadingBar = (ProgressBar) findViewById(R.id.layout_loading);
        // indexOf compares with VideoSafeBean.equals; if the deserialized bean matches no element,
        // -1 is passed on as the start page.
        setupPager(videoList, videoList.indexOf(currentBean));
        titleView.setText(currentBean.getName());
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only when the user lets go of the thumb, so dragging sends no
                // seek for each value in between. The bar's max was set to the duration by
                // MSG_PROGRESS, so the value is in the player's units.
                pagerAdapter.seekTo(currentPosition, seekBar.getProgress());
            }
        });
        setClickListenersById(this, new int[]{
                R.id.top_iv_back,
                R.id.video_restore_preview_iv_restore,
                R.id.video_restore_preview_iv_remove,
                R.id.video_restore_preview_iv_play
        });
        // The tool bar shows briefly on entry and slides out after 800 ms; the runnable is posted
        // on the app-wide main handler.
        PGApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PgAnimationUtils.slideOut(toolLayout);
            }
        }, 800);
    }

    /**
     * Called from initViews and again after each successful restore or delete, each time with a
     * new adapter over the list that is left. Playback does not start here; it starts when
     * onPageScrolled reports the page at rest.
     */
    private void setupPager(List<VideoSafeBean> videoList, int startPosition) {
        pagerAdapter = new VideoSafePreviewPagerAdapter(videoList);
        pagerAdapter.setListener(new VideoSafePreviewPagerAdapter.IPagerAdapterListener() {
            @Override
            public void onItemClick() {
                // A tap on the video content toggles the tool bar between hidden and shown.
                if (toolLayout.getVisibility() == View.VISIBLE) {
                    PgAnimationUtils.slideOut(toolLayout);
                } else {
                    PgAnimationUtils.slideIn(toolLayout);
                }
            }
        });
        contentPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        contentPager.setOffscreenPageLimit(1);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset means the pager is at rest on position, and the comparison with
                // currentPosition makes the body run once for each newly settled page rather than
                // on every scroll frame. It updates the shared current bean and the title, and
                // starts playback with progressListener so the seek bar follows the new page. Any
                // exception, such as get on an index outside the list, is caught and ignored.
                if (positionOffset == 0 && currentPosition != position) {
                    try {
                        currentPosition = position;
                        currentBean = pagerAdapter.getItems().get(position);
                        titleView.setText(currentBean.getName());
                        pagerAdapter.play(position, progressListener);
                        playButton.setSelected(true);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        contentPager.setCurrentItem(startPosition);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.video_restore_preview_iv_restore:
                // Playback is paused before either confirmation dialog opens so the video does not
                // keep running behind it; the selected state of the play button shows whether
                // playback is on.
                if(pagerAdapter != null){
                    pagerAdapter.pause(currentPosition);
                    playButton.setSelected(false);
                }
                showRestoreDialog();
                break;
            case R.id.video_restore_preview_iv_remove:
                if(pagerAdapter != null){
                    pagerAdapter.pause(currentPosition);
                    playButton.setSelected(false);
                }
                showRemoveDialog();
                break;
            case R.id.video_restore_preview_iv_play:
                if (pagerAdapter != null) {
                    // togglePlay returns the new playing state, and the button's selected state is
                    // set to match it. The tool bar slides out again 2 s later.
                    playButton.setSelected(pagerAdapter.togglePlay(currentPosition));
                    PGApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PgAnimationUtils.slideOut(toolLayout);
                        }
                    }, 2000);
                }
                break;
        }
    }

    private void showRemoveDialog(){
        // Built once and then reused; confirming runs deleteCurrent, and cancelling does nothing.
        if (removeDialog == null) {
            removeDialog = new PGDefaultDialog(this);
            removeDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onConfirm() {
                    deleteCurrent();
                }

                @Override
                public void onCancel() {

                }
            });
            // The dialog has its own window and decor view, so it gets its own hide flags, and its
            // listener hides the bars again whenever they reappear while it is up.
            removeDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            removeDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions;
                    // KitKat and later use sticky immersive mode; older versions use low profile
                    // instead.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    removeDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }

        // Nothing is shown while the activity is finishing, and the dialog is not shown a second
        // time while it is already visible.
        if(isFinishing() || removeDialog.isShowing()){
            return;
        }

        removeDialog.show();
        removeDialog.setTitle(UIUtils.getString(R.string.remove_pic_dialog_title));
        removeDialog.setContent(UIUtils.getString(R.string.remove_video_dialog_content));
        removeDialog.setConfirmText(UIUtils.getString(R.string.remove_pic_dialog_btn_confirm));
    }

    private void showRestoreDialog(){
        if (restoreDialog == null) {
            restoreDialog = new PGDefaultDialog(this);
            restoreDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
                @Override
                public void onConfirm() {
                    recoverCurrent();
                }

                @Override
                public void onCancel() {

                }
            });
            restoreDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            restoreDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int uiOptions;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    restoreDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
        }

        // Unlike the remove dialog, this one also needs a current bean, because its text shows the
        // original path that the restore will write to.
        if(isFinishing() || restoreDialog.isShowing() || currentBean == null){
            return;
        }

        restoreDialog.show();
        restoreDialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
        restoreDialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
        String restoreContent = UIUtils.getString(R.string.restore_video_dialog_content) + "\n" + currentBean.getOriginalPath();
        restoreDialog.setContent(restoreContent);
    }

    /**
     * Used after the copy back to the original path has failed. It builds a target in the backup
     * directory from the item id and the part of the original path from its last dot, asks the
     * user, and on confirm passes that path to restoreToPath. Example: original /a/b/clip.mp4 and
     * id 42 give backupDir/42.mp4; a path with no dot gives no suffix.
     */
    private void restoreToAlternatePath(){
        String altDir = Global.getBackupDir();
        if(TextUtils.isEmpty(altDir) || currentBean == null){
            return;
        }

        String path = currentBean.getOriginalPath();
        if(TextUtils.isEmpty(path)){
            return;
        }
        String suffix = path.lastIndexOf(".") >= 0 ? path.substring(path.lastIndexOf(".")) : "";
        final String altPath = altDir + "/" + currentBean.getId() + suffix;
        // A new dialog is built on every call and captures this call's altPath in its confirm
        // action.
        final PGDefaultDialog altRestoreDialog = new PGDefaultDialog(this);
        altRestoreDialog.setListener(new PGDefaultDialog.IPGDialogListener() {
            @Override
            public void onConfirm() {
                restoreToPath(altPath);
            }

            @Override
            public void onCancel() {

            }
        });
        if(isFinishing() || altRestoreDialog.isShowing()){
            return;
        }

        altRestoreDialog.show();
        altRestoreDialog.setTitle(UIUtils.getString(R.string.restore_pic_dialog_title));
        altRestoreDialog.setConfirmText(UIUtils.getString(R.string.restore_pic_dialog_btn_confirm));
        String restoreContent = UIUtils.getString(R.string.restore_video_dialog_content_bak) + "\n" + altPath;
        altRestoreDialog.setContent(restoreContent);
    }

    /**
     * Shares resultDialog with showNoSpaceDialog; if one message is already showing, the other is
     * dropped rather than replacing it.
     */
    private void showRestoreFailedDialog(){
        if(resultDialog == null){
            resultDialog = new PGConfirmDialog(this);
        }

        if(isFinishing() || resultDialog.isShowing()){
            return;
        }
        resultDialog.show();
        resultDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
        resultDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content));
        resultDialog.setConfirmText(UIUtils.getString(R.string.done));
    }

    private void showNoSpaceDialog(){
        if(resultDialog == null){
            resultDialog = new PGConfirmDialog(this);
        }

        if(isFinishing() || resultDialog.isShowing()){
            return;
        }
        resultDialog.show();
        resultDialog.setTitle(UIUtils.getString(R.string.done_fail_dialog_title));
        resultDialog.setContent(UIUtils.getString(R.string.done_fail_dialog_content_memory_full));
        resultDialog.setConfirmText(UIUtils.getString(R.string.done));
    }

    /**
     * Shows the loading bar on the main thread, then does the work on BackgroundThread and reports
     * only through messageHandler. The stored file is deleted only after the database row is
     * removed. If removing the row fails, nothing else is touched and MSG_DELETE_FAILED is sent.
     * The result of the file deletion does not affect the message.
     */
    private void deleteCurrent() {
        GCommons.setVisibility(View.VISIBLE, new View[]{loadingBar});
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (currentBean == null) {
                    messageHandler.sendEmptyMessage(MSG_NO_BEAN);
                    return;
                }

                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Delete0");
                boolean isSuccess = false;
                if (VideoSafeDao.getInstance().deleteVideo(currentBean)) {
                    FileUtils.deleteFile(new File(Global.getSafeFilePath(currentBean.getId())));
                    isSuccess = true;
                }
                messageHandler.sendEmptyMessage(isSuccess ? MSG_DELETE_DONE : MSG_DELETE_FAILED);
            }
        });
    }

    /**
     * Restores to the original location. It checks free space, copies the stored file to the
     * original path, and only after the copy succeeds removes the database row and then the stored
     * file, and asks the media scanner to index the restored file. The results are sent as
     * separate messages: no space, alternate path needed, done, failed, or exception.
     */
    private void recoverCurrent(){
        GCommons.setVisibility(View.VISIBLE, new View[]{loadingBar});
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (currentBean == null) {
                    messageHandler.sendEmptyMessage(MSG_NO_BEAN);
                    return;
                }
                try{
                    AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Recover0");
                    try {
                        final File targetFile = new File(currentBean.getOriginalPath());
                        // Parent folders are created first so the free-space check can ask the
                        // target volume. Any exception in this block skips the check, and the copy
                        // is still tried.
                        targetFile.getParentFile().mkdirs();
                        //判断空间是否满足
                        if (targetFile.getParentFile().exists()) {
                            // The target needs the stored file's size plus a 100 MiB margin,
                            // 104857600 bytes. Example: a 50 MiB video needs at least 150 MiB
                            // free, or MSG_NO_SPACE is sent and nothing is copied.
                            if (targetFile.getParentFile().getFreeSpace() < new File(Global.getSafeFilePath(currentBean.getId())).length() + 1024 * 1024 * 100) {
                                messageHandler.sendEmptyMessage(MSG_NO_SPACE);
                                return;
                            }
                        }
                    }catch (Exception e){}
                    boolean isSuccess = false;
                    String sourcePath = Global.getSafeFilePath(currentBean.getId());
                    String destPath = currentBean.getOriginalPath();
                    if (FileUtils.copyFile(sourcePath, destPath, false)) {
                        // If the row cannot be removed after a good copy, isSuccess stays false
                        // and MSG_RESTORE_FAILED is sent, while the copy already written at the
                        // original path stays there and so does the stored file.
                        if (VideoSafeDao.getInstance().deleteVideo(currentBean)) {
                            FileUtils.deleteFile(new File(Global.getSafeFilePath(currentBean.getId())));
                            isSuccess = true;
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse( "file://" + currentBean.getOriginalPath() )));
                        }
                    } else {
                        String altPath = Global.getBackupDir();
                        // When a backup directory is set and the original path is not already
                        // inside it, MSG_NEED_ALT_PATH offers the backup location instead.
                        // Otherwise the partial target is removed and failure reported. The
                        // startsWith check keeps a target already inside the backup directory from
                        // being offered it again.
                        if (!TextUtils.isEmpty(altPath) && !currentBean.getOriginalPath().startsWith(altPath)) {
                            messageHandler.sendEmptyMessage(MSG_NEED_ALT_PATH);
                            return;
                        } else {
                            //恢复失败，删除目标文件
                            File dest = new File(currentBean.getOriginalPath());
                            dest.delete();
                        }
                    }
                    messageHandler.sendEmptyMessage(isSuccess ? MSG_RESTORE_DONE : MSG_RESTORE_FAILED);
                }catch (Exception ex){
                    messageHandler.sendEmptyMessage(MSG_EXCEPTION);
                }
            }
        });
    }

    /**
     * Same flow as recoverCurrent, but it writes to the given path and checks free space on the
     * backup directory. It deletes the stored file before the database row, and removes the row
     * and reports success only when that file deletion succeeds. The result of removing the row is
     * not checked.
     */
    private void restoreToPath(final String path){
        GCommons.setVisibility(View.VISIBLE, new View[]{loadingBar});
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (currentBean == null) {
                    messageHandler.sendEmptyMessage(MSG_NO_BEAN);
                    return;
                }
                try {
                    //判断空间是否满足
                    File dest = new File(Global.getBackupDir());
                    // Same margin rule as recoverCurrent: the stored file's size plus 100 MiB must
                    // be free in the backup directory.
                    if(dest.getFreeSpace() < new File(Global.getSafeFilePath(currentBean.getId())).length() + 1024 * 1024 * 100) {
                        messageHandler.sendEmptyMessage(MSG_NO_SPACE);
                        return;
                    }
                    boolean isSuccess = false;
                    String sourcePath = Global.getSafeFilePath(currentBean.getId());
                    String destPath = path;
                    if (FileUtils.copyFile(sourcePath, destPath, false)) {
                        if (FileUtils.deleteFile(new File(Global.getSafeFilePath(currentBean.getId())))) {
                            VideoSafeDao.getInstance().deleteVideo(currentBean);
                            isSuccess = true;
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                        }
                    } else {
                        //恢复失败，删除目标文件
                        dest = new File(path);
                        dest.delete();
                    }
                    messageHandler.sendEmptyMessage(isSuccess ? MSG_RESTORE_DONE : MSG_RESTORE_FAILED);
                }catch (Exception ex){
                    messageHandler.sendEmptyMessage(MSG_EXCEPTION);
                }
            }
        });
    }

    /**
     * Created during construction on the main thread and bound to its looper, so every branch runs
     * there and may touch views.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_RESTORE_DONE:
                case MSG_DELETE_DONE:
                    GCommons.setVisibility(View.GONE, new View[]{loadingBar});
                    // The finished item is removed from the adapter's own list using equals, and
                    // the pager is then rebuilt over that list.
                    List<VideoSafeBean> newList = pagerAdapter.getItems();
                    newList.remove(currentBean);
                    if(newList.size() == 0){
                        //删除或恢复完成之后，列表为空，退出
                        finish();
                        return;
                    }
                    // The index stays the same so the next item takes the removed one's place,
                    // capped by Math.min at the new size. Example: removing index 2 of 5 leaves 4
                    // items and reopens at index 2. currentPosition goes back to -1 so the rebuilt
                    // pager's first page at rest counts as new and starts playing even at the same
                    // index.
                    int position = Math.min(newList.size(), currentPosition);
                    currentPosition = -1;
                    setupPager(newList, position);
                    break;
                case MSG_NO_SPACE:
                    GCommons.setVisibility(View.GONE, new View[]{loadingBar});
                    showNoSpaceDialog();
                    break;
                case MSG_NEED_ALT_PATH:
                    GCommons.setVisibility(View.GONE, new View[]{loadingBar});
                    restoreToAlternatePath();
                    break;
                case MSG_RESTORE_FAILED:
                case MSG_DELETE_FAILED:
                    GCommons.setVisibility(View.GONE, new View[]{loadingBar});
                    showRestoreFailedDialog();
                    break;
                case MSG_PROGRESS:
                    // arg1 and arg2 carry the progress and duration from onProgress. The max is
                    // reset to the duration on each update.
                    int prg = msg.arg1;
                    int max = msg.arg2;
                    progressSeekBar.setMax(max);
                    progressSeekBar.setProgress(prg);
                    currentProgressView.setText(formatTime(prg));
                    totalProgressView.setText(formatTime(max));
                    break;
                case MSG_PLAYBACK_END:
                    // At the end of playback the bar is filled and the play button shows the
                    // stopped state.
                    progressSeekBar.setProgress(progressSeekBar.getMax());
                    playButton.setSelected(false);
                    break;
                default:
                    // Reached by MSG_NO_BEAN and MSG_EXCEPTION; it only hides the loading bar and
                    // shows no message.
                    GCommons.setVisibility(View.GONE, new View[]{loadingBar});
                    break;
            }
        }
    };

    /**
     * Callbacks are turned into messages for messageHandler instead of updating views directly, so
     * the UI changes run on the main thread whatever thread calls them.
     */
    private TextureVideoView.IProgressListener progressListener = new TextureVideoView.IProgressListener() {
        @Override
        public void onPlaybackStart() {

        }

        @Override
        public void onPlaybackEnd() {
            messageHandler.sendEmptyMessage(MSG_PLAYBACK_END);
        }

        @Override
        public void onProgress(int progress, int duration) {
            Message msg = new Message();
            msg.what = MSG_PROGRESS;
            msg.arg1 = progress;
            msg.arg2 = duration;
            messageHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the player on every page when the screen goes out of view.
        pagerAdapter.pauseAll();
    }

    /**
     * Uses HH:mm:ss once the value reaches one hour, otherwise mm:ss. Example: 75000 ms gives
     * 01:15, and 3723000 ms gives 01:02:03.
     */
    private String formatTime(int milli) {
        SimpleDateFormat format = null;
        if (milli >= 60 * 60 * 1000) {
            format = new SimpleDateFormat("HH:mm:ss");
        } else {
            format = new SimpleDateFormat("mm:ss");
        }
        // the value is a duration, so it must not be shifted by the local time zone
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(milli);
    }
}
