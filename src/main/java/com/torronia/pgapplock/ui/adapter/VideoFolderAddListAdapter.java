/*
 * Lists video folders so one can be picked for adding, each row showing a cover taken from the
 * folder's first video, the folder name and its video count. setFolders replaces the list and
 * redraws it; taps are reported through IAdapterListener with the folder.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.VideoFolderBean;
import com.torronia.pgapplock.ui.PGApp;

import java.util.List;

public class VideoFolderAddListAdapter extends RecyclerView.Adapter{

    private List<VideoFolderBean> folders;
    private IAdapterListener listener;
    private LayoutInflater inflater;

    public interface IAdapterListener{
        void onFolderClick(VideoFolderBean folder);
    }


    public VideoFolderAddListAdapter(IAdapterListener listener){

        this.listener = listener;
    }

    public void setFolders(List<VideoFolderBean> folders) {
        // The list is kept as given, without a copy, and may be null; getItemCount then returns 0.
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((MyViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Unlike the other grid adapters, rows keep the layout's own size.
        View itemView = inflater.inflate(R.layout.item_pic_folder_add, parent, false);

        return new MyViewHolder(itemView);
    }

    public void bindItem(MyViewHolder holder, int position) {
        // getFolder turns a missing list or an out-of-range position into null, and such a row is
        // left as it was.
        final VideoFolderBean folder = getFolder(position);
        if (folder == null) return;

        // A folder with no videos skips the cover load.
        if(folder.getVideos().size() > 0){
            Glide.with(PGApp.getAppContext())
                    .load(folder.getVideos().get(0).getPath())
                    .into(holder.coverView);
        }


        holder.setTitle(folder.getFolderName());
        // The count is the size of the folder's video list, shown as text, so an empty folder
        // reads 0.
        holder.setCount(folder.getVideos().size()+"");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, in which case taps do nothing.
                if(listener != null) listener.onFolderClick(folder);
            }
        });
    }

    private VideoFolderBean getFolder(int position) {
        // Any exception, a null list or a bad index, is caught and null is returned.
        try{
            return folders.get(position);
        }catch (Exception e){}

        return null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private ImageView coverView;
        MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.item_tv_title);
            countView = (TextView)itemView.findViewById(R.id.item_tv_count);
            coverView = (ImageView)itemView.findViewById(R.id.item_iv_pic);
        }

        void setTitle(String title) {
            titleView.setText(title);
        }

        void setCount(String count) {
            countView.setText(count);
        }

    }
}
