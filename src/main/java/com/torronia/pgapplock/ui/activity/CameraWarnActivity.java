/*
 * Shows the stored camera warning once, then clears it. The warning holds a package whose app
 * label fills the HTML-formatted message, and a timestamp shown as formatted time. Back closes the
 * screen; the settings button opens camera settings and then closes it.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.PackageUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.UIUtils;

public class CameraWarnActivity extends BaseSecurityActivity implements View.OnClickListener {

    public static void launch(Context context) {
        GCommons.startActivityByClass(context, CameraWarnActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_warn);

        initViews();
    }

    private void initViews() {
        ImageView topIvBack = (ImageView) findViewById(R.id.top_iv_back);
        View cameraSettingTv = findViewById(R.id.camera_warn_tv_setting);
        TextView camreaWarnInfoTv = (TextView) findViewById(R.id.camera_warn_tv_info);
        TextView camreaWarnTimeTv = (TextView) findViewById(R.id.camera_warn_tv_time);

        // Only a two-element array is used: [0] is the package name turned into an app label, and
        // [1] is the timestamp string. Anything else leaves the text views at their layout
        // defaults.
        String[] info = AppLockConfig.getCameraWarnInfo();
        if (info != null && info.length == 2) {
            camreaWarnInfoTv.setText(Html.fromHtml(UIUtils.formatString(
                    R.string.camerawarn_info,
                    PackageUtils.getAppLabel(PGApp.getAppContext(), info[0]))
            ));
            camreaWarnTimeTv.setText(GCommons.formatTimestamp(info[1]));
        }
        // The stored info is cleared whether or not it was shown, so reopening the screen displays
        // no details.
        AppLockConfig.setCameraWarnInfo(null);

        setClickListeners(this, topIvBack, cameraSettingTv);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_iv_back) {
            finish();
            return;
        }
        // Camera settings are opened before the activity finishes, so the user lands on the
        // settings screen.
        if (i == R.id.camera_warn_tv_setting) {
            PermissionUtils.toCameraSetting();
            finish();
            return;
        }
    }
}
