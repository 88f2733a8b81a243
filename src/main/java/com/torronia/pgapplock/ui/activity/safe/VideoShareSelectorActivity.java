/*
 * Receives videos shared from another app, shows them in a three-column grid and moves the
 * selected ones into the private video store. onCreate hands the share payload to ShareManager.
 * Its callback builds the folder, lets an intent extra replace it, then calls initViews and
 * addVideosToSafe in that order. The copy loop runs on BackgroundThread and sends one outcome code
 * to the handler, which hides the progress bar, shows a toast and finishes the activity. While the
 * progress bar is visible, touches and the back key release are consumed.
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
import com.torronia.pgapplock.data.bean.VideoBean;
import com.torronia.pgapplock.data.bean.VideoFolderBean;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.BaseSecurityActivity;
import com.torronia.pgapplock.ui.adapter.VideoShareSelectorAdapter;
import com.torronia.pgapplock.utils.FileUtils;
import com.torronia.pgapplock.utils.ShareManager;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoShareSelectorActivity extends BaseSecurityActivity implements View.OnClickListener {

    private final int spanCount = 3;
    /**
     * Holds a dimension resource id, not a pixel size; it is passed as is to the GCommons grid
     * helpers.
     */
    private final int gridSpacing = R.dimen.default_grid_space;
    /**
     * Outcome codes sent from the background copy loop to the handler as Message.what; each one
     * leads to its own toast.
     */
    private final int msgSuccess = 0;
    private final int msgFail = 1;
    private final int msgPartial = 2;
    private final int msgMemoryFull = 3;

    private RecyclerView contentRecycler;
    private TextView titleView;
    private ProgressBar loadingBar;

    private VideoShareSelectorAdapter adapter;
    private VideoFolderBean folder;

    /**
     * Created by the no-argument constructor on the thread that builds the activity, the main
     * thread, so handleMessage can change views and finish the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each outcome first hides the progress bar, which also lets touches and the back key
            // through again.
            hideLoading();
            switch (msg.what){
                case msgSuccess:
                    // With no adapter or an empty selection the handler returns without a toast
                    // and without finishing, so the activity stays open.
                    if( adapter == null || adapter.getSelectedVideos().size() <= 0 ) return;
                    UIUtils.showToast( (adapter.getSelectedVideos().size() > 1) ?
                            UIUtils.getString(R.string.add_video_success_dialog_contents) :
                            UIUtils.getString(R.string.add_video_success_dialog_content) );
                    finish();
                    break;
                case msgFail:
                    UIUtils.showToast(R.string.done_fail_dialog_content);
                    finish();
                    break;
                case msgPartial:
                               if( adapter == null || adapter.getSelectedVideos().size() <= 0 ) return;
                    // obj carries the number of videos moved; the rest of the selection is
                    // reported as the other count. Example: 5 selected and 3 moved gives the
                    // arguments "3" and "2".
                    int hideCount = (int)msg.obj;
                    int showCount = adapter.getSelectedVideos().size() - hideCount;
                    UIUtils.showToast( UIUtils
                            .formatString( R.string.done_sf_dialog_content_add, hideCount + "", showCount + "" ) );
                    finish();
                    break;
                case msgMemoryFull:
                    if( adapter == null || adapter.getSelectedVideos().size() <= 0 ) return;
                    // obj is the list of videos moved before free space ran out; an empty list
                    // means none were moved, so the plain memory-full toast is shown instead.
                    List<VideoBean> list = (List<VideoBean>)msg.obj;
                    if( list.size() > 0) {
                        int h = list.size();
                        int s = adapter.getSelectedVideos().size() - h;
                        UIUtils.showToast(UIUtils
                                .formatString(R.string.done_sf_dialog_content_add_memory, h + "", s + ""));
                    }else{
                        UIUtils.showToast(R.string.done_fail_dialog_content_memory_full);
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pic_share_selector);

        // ShareManager reads the share data and calls back with an action type and a path list.
        // Anything other than a video share with a non-empty list and a non-empty first path is
        // ignored, and the activity stays open with no grid set up.
        new ShareManager.Builder( this ).build().handleShareData(new ShareManager.OnShareDataListener(){
            @Override
            public void onShareData( byte shareAction, List<String> pathList ){
                if( shareAction != ShareManager.SHARE_TYPE_VIDEO ) return;
                if( pathList == null || pathList.size() <= 0 ) return;
                if( TextUtils.isEmpty( pathList.get( 0 ) )) return;

                // 由文件路径获取父目录名
                String parentDirName = FileUtils.getParentDirName( pathList.get( 0 ) );
                List<VideoBean> videoList = new ArrayList<>();
                for( String path : pathList ){
                    String name = FileUtils.getFileName( path );
                    videoList.add( new VideoBean( name, path ) );
                }
                // folder is set before loadFolderFromIntent runs; that method only replaces it
                // when the intent carries a "bean" extra.
                folder = new VideoFolderBean( parentDirName, videoList );
                if( loadFolderFromIntent() ){
                    // 初始化界面显示
                    initViews();
                    // Runs straight after initViews because the copy loop reads the selection from
                    // the adapter that initViews creates.
                    addVideosToSafe();
                }else{
                    finish();
                }
            }
        });

        setClickListenersById( this, new int[]{ R.id.top_iv_back } );
    }

    /**
     * Returns whether a folder is available; a serialized VideoFolderBean under "bean" takes
     * priority over the folder built from the shared paths.
     */
    protected boolean loadFolderFromIntent(){
        Intent intent = getIntent();
        if( intent != null && intent.hasExtra( "bean" ) ){
            folder = (VideoFolderBean)intent.getSerializableExtra( "bean" );
        }
        return folder != null;
    }

    private void initViews(){
        contentRecycler = (RecyclerView)findViewById( R.id.pic_list_selector_rv_content );
        titleView = (TextView)findViewById( R.id.pic_list_selector_tv_title );
        loadingBar = (ProgressBar)findViewById( R.id.layout_loading );

        // 为RecyclerView设置adapter和layoutManager
		int[] itemSize = GCommons.calcGridItemSize(spanCount, gridSpacing, 1F);
        adapter = new VideoShareSelectorAdapter( itemSize );
        contentRecycler.addItemDecoration( GCommons.getGridSpacingDecoration( spanCount, gridSpacing ) );
        contentRecycler.setLayoutManager( GCommons.getGridLayoutManager( spanCount ) );
        contentRecycler.setAdapter( adapter );

        // 显示传入的视频数据
        if( folder != null ){
            adapter.setVideos( folder.getVideos() );
            titleView.setText( folder.getFolderName() );
        }
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the progress bar is visible, every touch is consumed here and never reaches the
		// views.
		if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

    @Override
    public void onClick( View v ){
        switch( v.getId() ){
            case R.id.top_iv_back:  // 点击返回按钮
                finish();
                break;
        }
    }

    private void addVideosToSafe(){
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read on the background thread from the adapter set up in initViews. An empty
                    // selection returns with no message, so no toast appears and the activity is
                    // not finished.
                    List<VideoBean> selectedVideos = adapter.getSelectedVideos();
                    if( selectedVideos == null || selectedVideos.size() == 0 ) return;
                    // The event value is "Add" plus the count, e.g. "Add3" for three videos.
                    AnalyticsManager.getInstance().logEventWithParam("photo_valut", "action", "Add" + selectedVideos.size());
                    // Posted to the main thread because views cannot be changed from this
                    // background thread.
                    showLoading();
                    int successCount = 0;
                    List<VideoBean> successfulVideos = new ArrayList<VideoBean>();
                    for (VideoBean originVideo : selectedVideos) {
                        try {
                            // 需保留100MB的剩余空间
                            File file = new File(Global.externalStoragePath());
                            // Each copy needs the video's size plus 104857600 bytes (100 MB) free
                            // on external storage. Example: a 50 MB video needs 150 MB free. The
                            // first video that fails this test stops the loop and reports the
                            // videos already moved.
                            if (file.getFreeSpace() < (new File(originVideo.getPath()).length() + 104857600L)) {
                                Message message = new Message();
                                message.what = msgMemoryFull;
                                message.obj = successfulVideos;
                                handler.sendMessage(message);
                                return;
                            }
                        }catch (Exception e){
                        }

                        // The stored file is named by the current time in milliseconds, and the
                        // same name is passed to VideoSafeBean.
                        String name = System.currentTimeMillis() + "";
                        String path = Global.videoPath(name);
                        // A failed copy leaves the video out of successfulVideos, and the loop
                        // moves on to the next one.
                        boolean copy = FileUtils.copyFile(originVideo.getPath(), path, false);
                        if (copy) {
                            VideoSafeBean cacheBean = new VideoSafeBean(name, originVideo.getName(), folder.getFolderName(), originVideo.getPath());
                            boolean hideImageSuccess = VideoSafeDao.getInstance().insertVideo(cacheBean);
                            if (hideImageSuccess) {
                                successfulVideos.add(originVideo);
                                successCount++;
                                // The original's MediaStore row, matched by its file path, is
                                // removed only after the database record is saved.
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{originVideo.getPath()});
                            } else {
                                // If the database insert fails, the copied file is deleted so no
                                // unrecorded file stays in the store.
                                new File(path).delete();
                            }
                        }
                    }

                    // Full success needs every selected video to be moved. None moved gives
                    // msgFail, and any count in between gives msgPartial with the moved count.
                    if (successCount > 0 && successfulVideos.size() == selectedVideos.size()) {
                        handler.sendEmptyMessage(msgSuccess);
                    } else if (successfulVideos.size() == 0) {
                        handler.sendEmptyMessage(msgFail);
                    } else {
                        Message message = new Message();
                        message.what = msgPartial;
                        message.obj = successfulVideos.size();
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any unexpected error reports a plain failure, which still finishes the
                    // activity.
                    handler.sendEmptyMessage(msgFail);
                }
            }
        });
    }

    /**
     * 显示加载滚动条
     */
    private void showLoading(){
        // Posted to the main handler so it can be called from the background copy thread.
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.VISIBLE, new View[]{loadingBar});
            }
        });
    }

    /**
     * 隐藏加载滚动条
     */
    private void hideLoading(){
        // Posted like showLoading, so the two run in queue order on the main thread.
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GCommons.setViewsVisibility(View.GONE, new View[]{loadingBar});
            }
        });
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // Only the release of the back key is consumed while loading; its press and all other
            // keys pass through.
            if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
            	return true;            	
            }
        }
    	
    	return super.dispatchKeyEvent(event);
    }
}
