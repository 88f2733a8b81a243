/*
 * Asks the user to confirm deleting a wallpaper and hands the WallpaperBean back through
 * IWallpaperDelListener. showForWallpaper records the bean before showing the dialog. onClick then
 * closes the dialog and passes that bean to onConfirm, or calls onCancel for the other button.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.WallpaperBean;

public class WallpaperDelDialog extends PinDialog implements View.OnClickListener {
    private IWallpaperDelListener listener;

    private TextView confirmTv;
    private TextView cancelTv;
    private TextView contentTv;

    /**
     * Never cleared, so opening with plain show() leaves the previous bean for onConfirm, or null
     * if none was ever set.
     */
    private WallpaperBean wallpaper;

    public WallpaperDelDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDefaultLayout();
        // Taps outside the dialog leave it open, so an accidental touch cannot dismiss the delete
        // prompt.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.dialog_wallpaper_del, null);
        setContentView(contentView);
        confirmTv = (TextView) contentView.findViewById(R.id.dialog_tv_confirm);
        cancelTv = (TextView) contentView.findViewById(R.id.dialog_tv_cancel);
        contentTv = (TextView) contentView.findViewById(R.id.dialog_tv_content);

        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    public void setListener(IWallpaperDelListener listener) {
        this.listener = listener;
    }

    public void showForWallpaper(WallpaperBean wallpaperBean) {
        this.wallpaper = wallpaperBean;
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before any callback runs, so onConfirm receives the bean after the
        // prompt is already off screen.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.dialog_tv_confirm:
                if (listener != null) {
                    listener.onConfirm(wallpaper);
                }
                break;
        }
    }

    public interface IWallpaperDelListener {
        void onConfirm(WallpaperBean wallpaper);

        void onCancel();
    }
}
