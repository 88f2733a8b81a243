/*
 * Lists picture folders that can be added, each row showing the first picture as a cover, the
 * folder name and its picture count. setFolders swaps in the list by reference and rebinds every
 * row. bindItemHolder fills each row and sends taps to IAdapterListener with the tapped folder.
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
import com.torronia.pgapplock.data.bean.PicFolderBean;
import com.torronia.pgapplock.ui.PGApp;

import java.util.List;

public class PicFolderAddListAdapter extends RecyclerView.Adapter<PicFolderAddListAdapter.MyViewHolder> {

    private List<PicFolderBean> folders;
    private LayoutInflater inflater;
    private IAdapterListener listener;

    public PicFolderAddListAdapter(IAdapterListener listener) {
        this.listener = listener;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View root = inflater.inflate(R.layout.item_pic_folder_add, parent, false);
        MyViewHolder holder = new MyViewHolder(root);
        return holder;
    }

    public void bindItemHolder(MyViewHolder holder, int position) {
        final PicFolderBean folder = getFolder(position);
        if (folder == null) {
            return;
        }
        // The first picture's path is the cover; for an empty folder a null model is loaded into
        // the same view, which replaces the recycled row's earlier cover request.
        if (folder.getPics().size() > 0) {
            Glide.with(PGApp.getAppContext()).load(folder.getPics().get(0).getPath()).into(holder.cover);
        } else {
            Glide.with(PGApp.getAppContext()).load((String) null).into(holder.cover);
        }
        holder.setTitle(folder.getFolderName());
        // The count is converted to text first, because setText with an int would be read as a
        // string resource id.
        holder.setCount(folder.getPics().size() + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFolderClick(folder);
                }
            }
        });
    }

    /**
     * Any failure, such as a null list or an out-of-range index, yields null, and bindItemHolder
     * then leaves the row unbound.
     */
    private PicFolderBean getFolder(int position) {
        try {
            return folders.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void setFolders(List<PicFolderBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return folders == null ? 0 : folders.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView count;
        private ImageView cover;

        MyViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.item_tv_title);
            count = (TextView) itemView.findViewById(R.id.item_tv_count);
            cover = (ImageView) itemView.findViewById(R.id.item_iv_pic);
        }

        void setTitle(String title) {
            this.title.setText(title);
        }

        void setCount(String count) {
            this.count.setText(count);
        }
    }

    /**
     * Receives the folder whose row was tapped.
     */
    public interface IAdapterListener {
        void onFolderClick(PicFolderBean folder);
    }
}
