/*
 * Pages through the safe's videos, inflating one preview page per position and remembering the
 * live pages by position so playback can be driven from outside. play starts the chosen page from
 * its file under Global.videoPath and stops every other live page; pause, togglePlay, seekTo and
 * pauseAll act on pages already in the map. Page taps are reported through IPagerAdapterListener,
 * which setListener installs. Every playback method swallows exceptions, so a call for a position
 * with no live page does nothing.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.TextureVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoSafePreviewPagerAdapter extends PagerAdapter{

    private IPagerAdapterListener listener;
    private List<VideoSafeBean> items;
    private LayoutInflater inflater;
    /**
     * Holds only pages that the pager has instantiated and not yet destroyed, so the playback
     * methods can reach at most those.
     */
    private Map<Integer, View> viewsByPosition = new HashMap<>();

    public interface IPagerAdapterListener{
        void onItemClick();
    }

    public VideoSafePreviewPagerAdapter(List<VideoSafeBean> items){
        this.items = items;
        viewsByPosition.clear();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
        // The position's entry is dropped along with the view, so later playback calls for it fall
        // into the caught exception.
        viewsByPosition.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (inflater == null) {
            inflater = LayoutInflater.from(PGApp.getAppContext());
        }

        // Inflated without a parent and then added by hand, since the pager container holds the
        // page directly.
        View view = inflater.inflate(R.layout.item_video_preview, null);
        container.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(listener != null) listener.onItemClick();
            }
        });

        // A later instantiate for the same position replaces the stored page.
        viewsByPosition.put(position, view);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {

        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, refreshing the map as it does.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or bad position falls through to an empty title.
        try{
            return items.get(position).getTitle();
        }catch (Exception e){

        }
        return "";
    }

    public void setListener(IPagerAdapterListener listener) {
        this.listener = listener;
    }

    public List<VideoSafeBean> getItems() {
        return items;
    }

    /**
     * Returns true only when this call started playback; pausing, or a position with no live page,
     * returns false.
     */
    public boolean togglePlay(int position){
        try {
            TextureVideoView videoView = ((TextureVideoView) viewsByPosition.get(position).findViewById(R.id.item_tv_video));

            if(videoView.isPlaying()){
                videoView.pause();
                return false;
            }else{
                videoView.start();
                return true;
            }

        } catch (Exception e) {}

        return false;
    }

    public void pause(int position){
        try {
            TextureVideoView videoView = ((TextureVideoView) viewsByPosition.get(position).findViewById(R.id.item_tv_video));

            if(videoView.isPlaying()){
                videoView.pause();
            }
        } catch (Exception e) {}
    }

    /**
     * The given progress listener is attached only to the started page, and every other live page
     * is stopped with its listener cleared, so one page plays at a time.
     */
    public void play(int position, TextureVideoView.IProgressListener listener){
        try {

            for(Map.Entry<Integer, View> entry: viewsByPosition.entrySet()){
                TextureVideoView videoView = ((TextureVideoView) entry.getValue().findViewById(R.id.item_tv_video));
                if(entry.getKey() == position){

                    // The path is rebuilt from the item's file name on every call, so playback
                    // starts from the file each time.
                    videoView.setVideoPath(Global.videoPath(items.get(position).getFileName()));
                    videoView.setIProgressListener(listener);
                    videoView.start();
                }else{
                    videoView.stop();
                    videoView.setIProgressListener(null);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Stops every live page and clears their progress listeners, even though the name says pause.
     */
    public void pauseAll(){
        try {

            for(Map.Entry<Integer, View> entry: viewsByPosition.entrySet()){
                TextureVideoView videoView = ((TextureVideoView) entry.getValue().findViewById(R.id.item_tv_video));

                videoView.stop();                videoView.setIProgressListener(null);

            }
        } catch (Exception e) {}
    }

    /**
     * Seeks only within a live page; time is passed through unchanged to the video view.
     */
    public void seekTo(int position, int time){
        try{
            ((TextureVideoView) viewsByPosition.get(position).findViewById(R.id.item_tv_video)).seekTo(time);
        }catch (Exception e){}
    }
}
