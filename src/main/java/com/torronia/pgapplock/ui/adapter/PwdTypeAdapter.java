/*
 * Shows the available password input types as fixed-size cells, each with an icon and a check
 * mark. onBindViewHolder marks the cell whose type equals the keyboard type stored in
 * AppLockConfig, and a tap only forwards the type to IPwdTypeListener. The mark is read when a row
 * binds, so after the stored type changes the caller must call notifyDataSetChanged for the mark
 * to move.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.PwdTypeBean;
import com.torronia.pgapplock.data.config.AppLockConfig;

import java.util.ArrayList;
import java.util.List;

public class PwdTypeAdapter extends RecyclerView.Adapter<PwdTypeAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts empty rather than null. setTypes can still replace it with null, which getItemCount
     * reports as 0 rows.
     */
    private List<PwdTypeBean> types = new ArrayList<>();
    private IPwdTypeListener listener;
    private int itemWidth;
    private int itemHeight;

    /**
     * size is read as {width, height} in pixels. Both stay 0 when size is null or not exactly two
     * long.
     */
    public PwdTypeAdapter(int[] size, IPwdTypeListener listener) {
        this.listener = listener;
        if (size != null && size.length == 2) {
            itemWidth = size[0];
            itemHeight = size[1];
        }
    }

    public void setTypes(List<PwdTypeBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public PwdTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_pwd_type, parent, false);
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemHeight;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PwdTypeAdapter.MyViewHolder holder, int position) {
        // Reached only for positions below getItemCount, which is 0 when types is null.
        final PwdTypeBean type = types.get(position);
        if (type == null) {
            return;
        }
        // getIconResId is an int, so Glide loads it as a drawable resource of the app.
        Glide.with(holder.thumbView.getContext())
                .load(type.getIconResId())
                .into(holder.thumbView);

        // For example, if the stored keyboard type equals 2, only the cell whose type is 2 shows
        // its mark, and all others hide it.
        holder.setStatusVisible(AppLockConfig.getPasswordKeyboard() == type.getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeSelected(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView statusView;

        public MyViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.item_iv_pic);
            statusView = (ImageView) itemView.findViewById(R.id.item_iv_status);
        }

        public void setStatusVisible(boolean visible) {
            statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface IPwdTypeListener {

        void onTypeSelected(PwdTypeBean type);
    }

}
