/*
 * Hosts a PermissionGuideDialog without a layout of its own, choosing the dialog's placement and
 * content from the "guide_type" extra. It closes itself as soon as the dialog goes away. Callers
 * use start or startGuide, both of which launch it after a short delay. Type 1 sets MIUI texts, 2
 * and 3 call the Samsung battery and window guides, and any other value, including 0 and 4, shows
 * the default guide; 4 also moves the dialog to the top.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.dialog.PermissionGuideDialog;
import com.torronia.pgapplock.utils.UIUtils;

public class PermissionGuideActivity extends BaseActivity{

    private PermissionGuideDialog guideDialog;

    private int guideType = 0;

    public static void start(final Context context) {
        startGuide(context, 0);
    }

    public static void startGuide(final Context context, final int guideType) {
        // The launch is deferred by 500 ms on the app handler, and the given context is held until
        // then; startActivitySafely performs the launch.
        PGApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, PermissionGuideActivity.class);
                intent.putExtra("guide_type", guideType);
                GCommons.startActivitySafely(context, intent);
            }
        },500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadGuideType();
    }

    private void loadGuideType(){
        Intent intent = getIntent();
        // Without the extra, guideType keeps its field default of 0, which leads to the plain show
        // in the default case.
        if(intent != null && intent.hasExtra("guide_type")){
            guideType = intent.getIntExtra("guide_type",0);
        }
        showGuideDialog();
    }

    private void showGuideDialog(){
        if (guideDialog == null){
            // The dialog is placed at the top for type 4, and for type 2 only from N upward. Every
            // other case uses the dialog's default placement.
            if (guideType == 4
                    || (guideType == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)){
                guideDialog = new PermissionGuideDialog(PermissionGuideActivity.this, Gravity.TOP);
            } else {
                guideDialog = new PermissionGuideDialog(PermissionGuideActivity.this);
            }
            // Both dismiss and cancel finish the activity, since it has no screen of its own to
            // leave open behind the dialog.
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            guideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        // Any type other than 1, 2 or 3, including 4, falls to the default case and calls show
        // directly.
        if (!isFinishing() && !guideDialog.isShowing()){
            switch (guideType){
                case 2:
                    guideDialog.showSamsungBatteryGuide();
                    break;
                case 3:
                    guideDialog.showSamsungWinAlterGuide();
                    break;

                case 1:
                    Spanned h = Html.fromHtml(UIUtils.getString(R.string.guide_miui_swipe_to_enable));
                    String s = UIUtils.getString(R.string.guide_miui_window_alter_enable);
                    guideDialog.setGuideTexts(h,s);
                    break;

                default:
                    guideDialog.show();
                    break;
            }
        }
    }
}
