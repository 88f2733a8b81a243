/*
 * Offers three wallpaper targets (desktop, lock screen or both) as tappable text rows and reports
 * the choice through ISetWallpaperListener. initViews inflates the layout and registers the dialog
 * itself as the click listener for each row. onClick closes the dialog, then forwards the tapped
 * row to whichever listener setListener last stored.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;

public class SetWallpaperTypeDialog extends PinDialog implements View.OnClickListener {
    private TextView tvDesktop;
    private TextView tvLock;
    private TextView tvAll;

    /**
     * May stay null, in which case a tap only closes the dialog.
     */
    private ISetWallpaperListener listener;

    public SetWallpaperTypeDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_set_wallpaper_type, null);
        setContentView(contentView);
        tvDesktop = (TextView) contentView.findViewById(R.id.wallpaper_type_tv_desktop);
        tvLock = (TextView) contentView.findViewById(R.id.wallpaper_type_tv_lock);
        tvAll = (TextView) contentView.findViewById(R.id.wallpaper_type_tv_all);

        tvDesktop.setOnClickListener(this);
        tvLock.setOnClickListener(this);
        tvAll.setOnClickListener(this);
    }

    public void setListener(ISetWallpaperListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes on every tap whether or not a listener is
        // set; the switch then maps each row id to a single callback.
        dismiss();
        switch (v.getId()) {
            case R.id.wallpaper_type_tv_all:
                if (listener != null) {
                    listener.onAllClick();
                }
                break;
            case R.id.wallpaper_type_tv_desktop:
                if (listener != null) {
                    listener.onDesktopClick();
                }
                break;
            case R.id.wallpaper_type_tv_lock:
                if (listener != null) {
                    listener.onLockClick();
                }
                break;
        }
    }

    /**
     * Exactly one of these callbacks fires for each tap on a row.
     */
    public interface ISetWallpaperListener {
        void onDesktopClick();

        void onLockClick();

        void onAllClick();
    }
}
