/*
 * Shows DIY icons in a RecyclerView grid, each cell a third of the parent's width and height, with
 * a name, an icon image and a delete badge. The icon list and the click callback come in through
 * the constructor and are held by reference, and getIcons hands back that same list.
 * bindItemHolder fills each cell and shows the delete badge with a bounce-in scale when the icon
 * is marked selected. Logo taps are forwarded to IClick together with the current deleteMode flag.
 */
package com.torronia.pgapplock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.DiyIcon;

import java.util.List;

public class DiyIconListAdapter extends RecyclerView.Adapter<DiyIconListAdapter.MyViewHolder> {

    private final int typeNormal = 0;
    private final int typeMore = 1;
    private List<DiyIcon> icons;
    private IClick listener;
    private LayoutInflater inflater;
    private boolean deleteMode;

    public DiyIconListAdapter(List<DiyIcon> icons, IClick listener) {
        this.icons = icons;
        this.listener = listener;
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View root = inflater.inflate(R.layout.item_diy_icon, parent, false);
        // Each cell gets one third of the parent's current size, e.g. a 900x1200 px parent gives
        // 300x400 px cells; getWidth and getHeight are 0 before the parent has been laid out.
        root.setLayoutParams(new LinearLayout.LayoutParams(parent.getWidth() / 3, parent.getHeight() / 3));
        MyViewHolder holder = new MyViewHolder(root);
        return holder;
    }

    public void bindItemHolder(MyViewHolder holder, int position) {
        final DiyIcon icon = getIcon(position);
        if (icon == null) {
            return;
        }

        holder.name.setText(icon.getIconName());
        // The icon type value is used directly as a drawable resource id.
        int resId = icon.getIconType();
        holder.logo.setImageResource(resId);

        // Visibility is set on every bind, so a recycled cell does not keep the badge state of the
        // icon it showed before.
        setItemVisible(holder.deleteButton, icon.isSelected());

        holder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconClick(deleteMode, icon);
                }
            }
        });
    }

    /**
     * Builds a 200 ms scale around the view's centre, from 0 to 1 when showing (with a bounce at
     * the end) or from 1 to 0 otherwise.
     */
    private Animation createAnimation(boolean show) {
        float start = show ? 0 : 1;
        float end = show ? 1 : 0;
        ScaleAnimation animation = new ScaleAnimation(start, end, start, end
                , ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        if (show) {
            animation.setInterpolator(new BounceInterpolator());
        }
        return animation;
    }

    /**
     * Showing attaches the scale-in animation before making the view visible; hiding switches to
     * GONE at once without animating.
     */
    private void setItemVisible(View view, boolean show) {
        if (view == null) {
            return;
        }
        if (show) {
            view.setAnimation(createAnimation(true));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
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

    public List<DiyIcon> getIcons() {
        return icons;
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == icons.size()) {
            return typeMore;
        } else {
            return typeNormal;
        }
    }

    /**
     * Returns null when no list was given, and bindItemHolder then skips the cell.
     */
    private DiyIcon getIcon(int position) {
        if (icons == null) {
            return null;
        }
        return icons.get(position);
    }

    /**
     * Receives the tapped icon together with the adapter's deleteMode flag, so one callback serves
     * both modes.
     */
    public interface IClick {
        void onIconClick(boolean deleteMode, DiyIcon icon);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView logo;
        private TextView name;
        private ImageView deleteButton;

        MyViewHolder(View itemView) {
            super(itemView);

            logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
