/*
 * A full-width guide panel that slides in from the top or the bottom and closes on a tap anywhere
 * on its content. initViews sets a default title, built from permission_guide_title formatted with
 * the app name. Each of the three public methods shows the dialog first and then changes views:
 * setGuideTexts sets caller-supplied title and logo text, showSamsungBatteryGuide reveals the
 * battery section, and showSamsungWinAlterGuide reveals the window section. The two Samsung
 * methods hide the logo view.
 */
package com.torronia.pgapplock.ui.view.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.UIUtils;

public class PermissionGuideDialog extends PinDialog {

    /**
     * Read once in onCreate, which runs only on the first show of an instance, so changing it
     * afterwards does not move or re-animate the window.
     */
    int gravity = Gravity.TOP;

    private TextView titleView;
    private TextView logoView;
    private TextView modeView;
    private View samsungBatteryLayout;
    private View samsungWinAlterLayout;

    public PermissionGuideDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    public PermissionGuideDialog(Context context, int gravity) {
        super(context, R.style.DefaultDialog);
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the full-width, gravity-specific slide animation instead of applyDefaultLayout's
        // 80% width.
        setGravityWithAnim(gravity);
    }

    @Override
    protected void initViews() {

        View contentView = inflater.inflate(R.layout.dialog_permission_guide, null);
        this.titleView = (TextView) contentView.findViewById(R.id.permission_guide_tv_title);
        this.logoView = (TextView) contentView.findViewById(R.id.permission_guide_tv_logo);
        this.modeView = (TextView) contentView.findViewById(R.id.tv_mode);
        this.samsungBatteryLayout = contentView.findViewById(R.id.lay_samsung_battery);
        this.samsungWinAlterLayout = contentView.findViewById(R.id.lay_samsung_win_alter);
        String appName = UIUtils.getString(R.string.app_name);
        // The default title, which the show methods below replace.
        this.titleView.setText(Html.fromHtml(UIUtils.formatString(R.string.permission_guide_title, appName)));
        this.setContentView(contentView);

        // The listener is on the root content view, so a tap anywhere on the panel dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Despite its name, this also shows the dialog; the texts are set afterwards because the views
     * exist only once onCreate has run.
     */
    public void setGuideTexts(CharSequence title, CharSequence logo) {
        super.show();
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        if (this.logoView != null) {
            this.logoView.setText(logo);
        }
    }

    public void showSamsungBatteryGuide() {
        super.show();
        if (this.titleView != null) {
            // On API 24 and above, the _N text is used and the mode view is hidden; on older
            // versions, the mode view keeps its layout visibility.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                this.titleView.setText(Html.fromHtml(UIUtils.getString(R.string.permission_samsung_battery_auto_guide_des_N)));
                this.modeView.setVisibility(View.GONE);
            }else{
                this.titleView.setText(Html.fromHtml(UIUtils.getString(R.string.permission_samsung_battery_auto_guide_des)));
            }
        }

        // The Samsung sections and the logo are only ever switched one way here, so a reused
        // instance keeps whatever an earlier guide call revealed or hid.
        if (samsungBatteryLayout != null) {
            samsungBatteryLayout.setVisibility(View.VISIBLE);
        }

        if (this.logoView != null) {
            this.logoView.setVisibility(View.GONE);
        }

    }

    public void showSamsungWinAlterGuide() {
        super.show();
        if (this.titleView != null) {
            this.titleView.setText(Html.fromHtml(UIUtils
                    .getString(R.string.samsung_win_alter_guide_title)));
        }

        if (samsungWinAlterLayout != null) {
            samsungWinAlterLayout.setVisibility(View.VISIBLE);
        }

        if (this.logoView != null) {
            this.logoView.setVisibility(View.GONE);
        }

    }

}
