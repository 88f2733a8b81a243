/*
 * Lists hidden picture folders as fixed-width cards, each showing a rounded cover thumbnail, the
 * folder name and its picture count. setFolders supplies the data. onCreateViewHolder sizes each
 * card and its square thumbnail from itemWidth, and onBindViewHolder fills them and routes taps to
 * onFolderSelected. Because RecyclerView queries getItemCount whenever it lays out, onCountChanged
 * can fire repeatedly with the same value, so a listener has to tolerate repeats.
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
import com.torronia.pgapplock.data.bean.PicSafeFolderBean;
import com.torronia.pgapplock.ui.PGApp;

import java.util.List;

public class PicSafeListAdapter extends RecyclerView.Adapter<PicSafeListAdapter.MyViewHolder> {

    public interface IAdapterListener {

        void onFolderSelected(String folderPath);

        void onCountChanged(int count);
    }

    private List<PicSafeFolderBean> folders;
    private LayoutInflater inflater;
    private IAdapterListener listener;
    private int itemWidth;
    private int itemHeight;

    /**
     * size is read as {width, height} in pixels. Both values stay 0 when size is null or not
     * exactly two long.
     */
    public PicSafeListAdapter(int[] size, IAdapterListener listener) {
        this.listener = listener;
        if (size != null && size.length == 2) {
            itemWidth = size[0];
            itemHeight = size[1];
        }
    }

    public void setFolders(List<PicSafeFolderBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = folders == null ? 0 : folders.size();
        // Reports the current count to the listener on every query
        if (listener != null) {
            listener.onCountChanged(count);
        }
        return count;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_pic_folder, parent, false);
        // Only the card width is forced here. Its height comes from the layout.
        view.getLayoutParams().width = itemWidth;
        return new MyViewHolder(view, itemWidth);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final PicSafeFolderBean folder = getFolder(position);
        if (folder == null) {
            return;
        }
        // The thumbnail path is built from getCoverId, while the title and the click callback
        // use getFolderName. RoundTransformation gets itemWidth for both sides, which matches the
        // square thumbnail.
        Glide.with(PGApp.getAppContext()).load(Global.picPath(folder.getCoverId()))
                .transform(new RoundTransformation(PGApp.getAppContext(), itemWidth, itemWidth))
                .into(holder.thumbView);
        holder.setTitle(folder.getFolderName());
        // The count is turned into a string so that setText treats it as text rather than as a
        // resource id.
        holder.setCount("" + folder.getPicCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFolderSelected(folder.getFolderName());
                }
            }
        });
    }

    /**
     * Returns null for a null list or an out-of-range position, and onBindViewHolder then leaves
     * the holder as it was.
     */
    private PicSafeFolderBean getFolder(int position) {
        try {
            return folders.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private ImageView thumbView;

        MyViewHolder(View itemView, int width) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_tv_title);
            countView = (TextView) itemView.findViewById(R.id.item_tv_count);
            thumbView = (ImageView) itemView.findViewById(R.id.item_iv_pic);
            // params and thumbView.getLayoutParams() are the same object, so both assignments make
            // the thumbnail a width-by-width square. For example, a card 300 pixels wide gets a
            // 300 by 300 thumbnail.
            ViewGroup.LayoutParams params = thumbView.getLayoutParams();
            thumbView.getLayoutParams().height = width;
            params.width = width;
        }

        void setTitle(String title) {
            titleView.setText(title);
        }

        void setCount(String count) {
            countView.setText(count);
        }
    }
}
