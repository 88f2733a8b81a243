/*
 * Shows the folders of the video safe as a grid of cards, each with a rounded square cover, the
 * folder name and its video count. Cards take their width from the constructor and the cover is
 * sized to that same width on both sides. Taps report the folder name, and getItemCount reports
 * the folder count, both through IAdapterListener.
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
import com.torronia.pgapplock.common.RoundTransformation;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.VideoSafeFolderBean;
import com.torronia.pgapplock.ui.PGApp;

import java.util.List;

public class VideoSafeListAdapter extends RecyclerView.Adapter{

    private List<VideoSafeFolderBean> folders;
    private IAdapterListener listener;
    private LayoutInflater inflater;
    /**
     * Both stay 0 unless the constructor gets exactly two sizes; only the width is used for
     * layout.
     */
    private int itemWidth, itemHeight;

    public interface IAdapterListener{
        void onFolderClick(String id);
        void onCountChanged(int count);
    }


    public VideoSafeListAdapter(int[] sizes, IAdapterListener listener){
        this.listener = listener;
        if(sizes != null && sizes.length == 2){
            this.itemWidth = sizes[0];
            this.itemHeight = sizes[1];
        }
    }

    public void setFolders(List<VideoSafeFolderBean> folders) {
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
        int count = folders == null ? 0 : folders.size();
        // The count goes to the listener every time RecyclerView asks for it, not only when the
        // list changes.
        if(listener != null) listener.onCountChanged(count);
        return count;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_pic_folder, parent, false);
        // Only the width is set here; the holder squares the cover from the same value.
        itemView.getLayoutParams().width = itemWidth;
        // itemWidth is passed in as the holder's itemHeight, so the cover ends up width by width.
        return new MyViewHolder(itemView, itemWidth);
    }

    public void bindItem(MyViewHolder holder, int position) {
        final VideoSafeFolderBean folder = getFolder(position);
        // A null list or an out-of-range position yields null from getFolder, and the card is left
        // unbound.
        if (folder == null) return;


        // The cover comes from the path Global.videoPath builds from the cover's id.
        Glide.with(PGApp.getAppContext())
                .load(Global.videoPath(folder.getCoverId()))
                .transform(new RoundTransformation(PGApp.getAppContext(), itemWidth, itemWidth))
                .into(holder.coverView);

        holder.setTitle(folder.getFolderName());
        // The count is the bean's stored video count, not the size of a list.
        holder.setCount(folder.getVideoCount()+"");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder name is reported, the same value shown as the title.
                if(listener != null) listener.onFolderClick(folder.getFolderName());
            }
        });
    }

    /**
     * Any exception is swallowed and null returned, which bindItem treats as a row to skip.
     */
    private VideoSafeFolderBean getFolder(int position) {
        try{
            return folders.get(position);
        }catch (Exception e){}

        return null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private ImageView coverView;
        MyViewHolder(View itemView, int itemHeight) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.item_tv_title);
            countView = (TextView)itemView.findViewById(R.id.item_tv_count);
            coverView = (ImageView)itemView.findViewById(R.id.item_iv_pic);

            // params and coverView.getLayoutParams() are the same object, so both lines change the
            // one set of layout params, making the cover square.
            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            coverView.getLayoutParams().height = itemHeight;
            params.width = itemHeight;

        }

        void setTitle(String title) {
            titleView.setText(title);
        }

        void setCount(String count) {
            countView.setText(count);
        }

    }
}
