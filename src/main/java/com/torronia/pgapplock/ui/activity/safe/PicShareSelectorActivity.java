/*
 * Receives images shared from another app, copies each one into the private picture store, records
 * it in the picture database and removes it from the system media index, then reports the outcome
 * in a toast and closes. In onCreate, ShareManager supplies the shared paths, which become a
 * folder bean named after the first path's parent directory. The grid is then built from that
 * folder, and the copy job is posted to a background thread at once. The worker reports back only
 * through handler messages, and the handler hides the loading bar before acting on them. While the
 * bar is visible, touches and the back key are swallowed.
 */
package com.torronia.pgapplock.ui.activity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.torronia.pgapplock.ui.adapter.PicShareSelectorAdapter;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.ShareManager;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicShareSelectorActivity extends BaseSecurityActivity implements View.OnClickListener {

    private RecyclerView picList;
    private TextView titleView;
    private ProgressBar loadingBar;

    private PicShareSelectorAdapter adapter;
    private PicFolderBean folder;

    private final int gridSpanCount = 3;

    /**
     * Holds a dimension resource id, not a pixel value, and is passed as such to the GCommons grid
     * helpers.
     */
    private final int gridSpace = R.dimen.default_grid_space;

    /**
     * Message codes sent from the copy worker to the handler. MSG_PARTIAL carries the success
     * count as obj, and MSG_MEMORY_FULL carries the list of pictures copied before space ran out.
     */
    private final int MSG_SUCCESS = 0;
    private final int MSG_FAIL = 1;
    private final int MSG_PARTIAL = 2;
    private final int MSG_MEMORY_FULL = 3;

    /**
     * Created during activity construction on the main thread, so its messages are handled on the
     * UI thread even though the worker sends them from the background. Every result except
     * MSG_FAIL acts only if the adapter still reports a selection; otherwise the activity stays
     * open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
            switch (msg.what) {
                case MSG_SUCCESS:
                    if (adapter != null && adapter.getSelectedPics().size() > 0) {
                        String str = adapter.getSelectedPics().size() > 1 ?
                                UIUtils.getString(R.string.add_pic_success_dialog_contents) :
                                UIUtils.getString(R.string.add_pic_success_dialog_content);
                        UIUtils.showToast(str);
                        finish();
                    }
                    break;
                case MSG_FAIL:
                    UIUtils.showToast(R.string.done_fail_dialog_content);
                    finish();
                    break;
                case MSG_PARTIAL:
                    if (adapter != null && adapter.getSelectedPics().size() > 0) {
                        int success = (int) msg.obj;
                        // Failures are derived, not counted: with 5 selected and msg.obj of 3, the
                        // toast shows 3 added and 2 failed.
                        int fail = adapter.getSelectedPics().size() - success;
                        UIUtils.showToast(UIUtils.formatString(R.string.done_sf_dialog_content_add, "" + success, "" + fail));
                        finish();
                    }
                    break;
                case MSG_MEMORY_FULL:
                    if (adapter != null && adapter.getSelectedPics().size() > 0) {
                        List<PicBean> success = (List<PicBean>) msg.obj;
                        // An empty list means space ran out before the first copy, so the plain
                        // memory-full message is shown instead of counts.
                        if (success.size() > 0) {
                            int successCount = success.size();
                            int fail = adapter.getSelectedPics().size() - successCount;
                            UIUtils.showToast(
                                    UIUtils.formatString(R.string.done_sf_dialog_content_add_memory, "" + successCount, "" + fail));
                        } else {
                            UIUtils.showToast(R.string.done_fail_dialog_content_memory_full);
                        }
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_share_selector);

        ShareManager.Builder builder = new ShareManager.Builder(this);
        builder.build().loadShareData(new ShareManager.OnShareDataListener() {
            @Override
            public void onShareData(byte sourceType, List<String> paths) {
                // Only image shares with at least one path and a non-empty first path are handled.
                // Anything else leaves the activity open with no views initialised.
                if (paths != null && paths.size() > 0 && sourceType == ShareManager.TYPE_IMAGE) {
                    if (TextUtils.isEmpty(paths.get(0))) {
                        return;
                    }

                    // The folder title comes from the first path's parent directory only, even if
                    // later paths live elsewhere; each picture's display name is its file name.
                    String folderName = FileUtils.getParentDirName(paths.get(0));
                    List<PicBean> picList = new ArrayList<>();
                    for (String path : paths) {
                        String pathName = FileUtils.getFileName(path);
                        PicBean picBean = new PicBean(pathName, path);
                        picList.add(picBean);
                    }

                    folder = new PicFolderBean(folderName, picList);
                    // The folder is already set at this point, so loading fails only if a "bean"
                    // extra replaces it with null. Views must exist before the copy starts,
                    // because the worker reads the selection from the adapter.
                    if (loadFolderFromIntent()) {
                        initViews();
                        startAddingPictures();
                    } else {
                        finish();
                    }
                }
            }
        });

        setClickListenersById(this, new int[]{R.id.top_iv_back});
    }

    /**
     * A serialized folder passed under "bean" overrides whatever folder is set; the result reports
     * whether any folder is available.
     */
    protected boolean loadFolderFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("bean")) {
                folder = (PicFolderBean) intent.getSerializableExtra("bean");
            }
        }
        return folder != null;
    }

    private void initViews() {
        picList = (RecyclerView) findViewById(R.id.pic_list_selector_rv_content);
        titleView = (TextView) findViewById(R.id.pic_list_selector_tv_title);
        loadingBar = (ProgressBar) findViewById(R.id.layout_loading);
        // Item size is computed from the same span count and spacing that the decoration and
        // layout manager use, so all three must change together.
        int[] itemSize = GCommons.getGridItemSize(gridSpanCount, gridSpace, 1.0F);
        adapter = new PicShareSelectorAdapter(itemSize);
        picList.addItemDecoration(GCommons.getGridItemDecoration(gridSpanCount, gridSpace));
        picList.setLayoutManager(GCommons.getGridLayoutManager(gridSpanCount));
        picList.setAdapter(adapter);
        if (folder != null) {
            adapter.setPics(folder.getPics());
            titleView.setText(folder.getFolderName());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every touch while the loading bar is visible, so nothing on screen can be
        // tapped during the copy.
        if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_iv_back) {
            finish();
        }
    }

    private void startAddingPictures() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PicBean> selected = adapter.getSelectedPics();
                    // With nothing selected, no message is sent, so the loading bar never appears
                    // and the activity stays open.
                    if (selected == null || selected.size() == 0) {
                        return;
                    }
                    // The event value is "Add" followed by the count, for example "Add3" for three
                    // pictures.
                    AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Add" + selected.size());
                    showLoading();
                    List<PicBean> success = new ArrayList<>();
                    boolean overFlow = false;
                    for (PicBean pic : selected) {
                        try {
                            // Free space is rechecked before every picture. 100 MB is 100 × 1024 ×
                            // 1024 = 104857600 bytes; below that, the pictures copied so far are
                            // sent with MSG_MEMORY_FULL and the loop stops. If the check itself
                            // throws, the copy goes ahead unchecked.
                            File rootDir = new File(Global.getRootPath());
                            long freeSpace = rootDir.getFreeSpace();
                            // stop when less than 100 MB are left
                            if (freeSpace < 104857600L) {
                                Message message = new Message();
                                message.what = MSG_MEMORY_FULL;
                                message.obj = success;
                                handler.sendMessage(message);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // The stored file is named by the current time in milliseconds. The
                        // original name, folder name and source path are kept in the database row
                        // instead.
                        String newFileName = System.currentTimeMillis() + "";
                        String newPath = Global.picSafeDir + newFileName;

                        // A picture counts as added only when both the copy and the insert
                        // succeed. A failed insert deletes the copy, so no untracked file stays
                        // behind, and a failed copy is simply skipped.
                        if (FileUtils.copyFile(pic.getPath(), newPath, false)) {
                            if (PicSafeDao.getInstance().insert(new PicSafeBean(newFileName, pic.getName(), folder.getFolderName(), pic.getPath()))) {
                                success.add(pic);
                                overFlow = true;
                                // delete pic from system database
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{pic.getPath()});
                            } else {
                                new File(newPath).delete();
                            }
                        }
                    }
                    // Any successful insert sets overFlow, so the first branch means every
                    // selected picture was added. For example, 4 of 4 gives MSG_SUCCESS, 0 of 4
                    // gives MSG_FAIL, and 2 of 4 gives MSG_PARTIAL with obj 2.
                    if (overFlow && success.size() == selected.size()) {
                        // add all
                        handler.sendEmptyMessage(MSG_SUCCESS);
                    } else if (success.size() == 0) {
                        // add fail
                        handler.sendEmptyMessage(MSG_FAIL);
                    } else {
                        // add partial
                        Message message = new Message();
                        message.what = MSG_PARTIAL;
                        message.obj = success.size();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_FAIL);
                }
            }
        });
    }

    /**
     * Both loading helpers post to the application's main handler, so they can be called from the
     * worker thread; the change takes effect on a later main-loop pass.
     */
    private void showLoading() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setVisibility(View.VISIBLE, new View[]{loadingBar});
            }
        });
    }

    private void hideLoading() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setVisibility(View.GONE, new View[]{loadingBar});
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is swallowed during loading; other keys and the press
        // itself pass through.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
