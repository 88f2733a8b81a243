/*
 * Shows a permission guide panel in a top overlay window, with text and sections chosen by an
 * integer guide type, and scales it in. While it is shown, a broadcast receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS and a Home-key listener dismiss it. The OK button and the help icon
 * swap the tip panel and the help icon with scale animations, and exit dismisses the panel. The
 * view is inflated once in the constructor and reused by each show.
 */
package com.torronia.pgapplock.controller.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.UIUtils;

public class CoverGuideManager implements View.OnClickListener{

    private TextView titleText;
    private TextView logoText;
    private TextView modeText;
    private TextView okText;
    private View batteryLayout;
    private View winAlterLayout;
    private View tipLayout;
    private ImageView helpIcon;
    /**
     * Created in the constructor, nulled by dismiss, and recreated by registerHomeWatcher on the
     * next show.
     */
    private HomeWatcherReceiver homeWatcher = null;

    private View guideView;
    /**
     * Created on the first show that attaches the view, then reused so dismiss removes through the
     * same manager.
     */
    private CoverWindowManager windowManager;

    private Context context;

    /**
     * Any broadcast this receives dismisses the guide; it is registered only for
     * ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    class HomeWatcherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    }

    public CoverGuideManager(Context context) {
        this.context = context;
        homeWatcher = new HomeWatcherReceiver();
        initViews();
    }

    /**
     * The key listener returns false so the Home key event is not consumed. All views are looked
     * up once here, and later show calls change their text and visibility in place.
     */
    private void initViews() {
        guideView = View.inflate(context, R.layout.dialog_permission_guide, null);
        guideView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    dismiss();
                }
                return false;
            }
        });
        tipLayout = guideView.findViewById(R.id.layout_tip);
        titleText = (TextView) guideView.findViewById(R.id.permission_guide_tv_title);
        logoText = (TextView) guideView.findViewById(R.id.permission_guide_tv_logo);
        modeText = (TextView) guideView.findViewById(R.id.tv_mode);
        okText = (TextView) guideView.findViewById(R.id.tv_ok);
        helpIcon = (ImageView) guideView.findViewById(R.id.tv_help);
        helpIcon.setOnClickListener(this);
        batteryLayout = guideView.findViewById(R.id.lay_samsung_battery);
        winAlterLayout = guideView.findViewById(R.id.lay_samsung_win_alter);
        okText.setOnClickListener(this);
        guideView.findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    /**
     * Type 1 sets the swipe title and the window-alter logo text, types 2 and 3 show their
     * sections, and any other value uses the default title with the app name. The view is added
     * only when it has no parent, so showing again only updates text. The animation and receiver
     * registration run on every call.
     */
    public void show(int guideType) {
        switch (guideType) {
            case 1:
                setGuideText(Html.fromHtml(UIUtils.getString(R.string.guide_miui_swipe_to_enable)), UIUtils.getString(R.string.guide_miui_window_alter_enable));
                break;
            case 2:
                showSamsungBatteryGuide();
                break;
            case 3:
                showSamsungWinAlterGuide();
                break;
            default:
                showDefaultGuide();
                break;
        }
        if (guideView != null && guideView.getParent() == null) {
            if (windowManager == null) {
                windowManager = new CoverWindowManager(context);
            }
            windowManager.addTopWindow(guideView);
        }
        animateIn(context, guideView, null);
        registerHomeWatcher(context);
    }

    /**
     * Formats the title string with the app's name and renders it as HTML.
     */
    private void showDefaultGuide() {
        String appName = UIUtils.getString(R.string.app_name);
        titleText.setText(Html.fromHtml(UIUtils.formatString(R.string.permission_guide_title, appName)));
    }

    private void setGuideText(CharSequence title, CharSequence logo) {
        if (titleText != null) {
            titleText.setText(title);
        }
        if (logoText != null) {
            logoText.setText(logo);
        }
    }

    /**
     * From Android N a different description is used and the mode text is hidden. On every version
     * the battery section is shown and the logo text hidden.
     */
    private void showSamsungBatteryGuide() {
        if (titleText != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleText.setText(Html.fromHtml(UIUtils.getString(R.string.permission_samsung_battery_auto_guide_des_N)));
                modeText.setVisibility(View.GONE);
            } else {
                titleText.setText(Html.fromHtml(UIUtils.getString(R.string.permission_samsung_battery_auto_guide_des)));
            }
        }
        if (batteryLayout != null) {
            batteryLayout.setVisibility(View.VISIBLE);
        }
        if (logoText != null) {
            logoText.setVisibility(View.GONE);
        }
    }

    private void showSamsungWinAlterGuide() {
        if (titleText != null) {
            titleText.setText(Html.fromHtml(UIUtils.getString(R.string.samsung_win_alter_guide_title)));
        }
        if (winAlterLayout != null) {
            winAlterLayout.setVisibility(View.VISIBLE);
        }
        if (logoText != null) {
            logoText.setVisibility(View.GONE);
        }
    }

    /**
     * The listener may be null, as at the first show, in which case the animation just plays.
     */
    private void animateIn(Context context, View view, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_in_anim);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    private void animateOut(Context context, View view, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_out_anim);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Attachment is judged by the view having a parent, the same test show() uses before adding
     * it.
     */
    public boolean isShowing() {
        return guideView != null && guideView.getParent() != null;
    }

    /**
     * Removal errors are swallowed by removeViewSafely. A second call finds homeWatcher null and
     * skips unregistering.
     */
    public void dismiss() {
        if (windowManager != null && guideView != null) {
            windowManager.removeViewSafely(guideView);
        }
        unregisterHomeWatcher(context);
        homeWatcher = null;
    }

    /**
     * OK scales the tip panel out, and only after that animation ends hides it and scales the help
     * icon in. Help does the reverse, so the two never animate at the same time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                animateOut(context, tipLayout, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tipLayout.setVisibility(View.GONE);
                        helpIcon.setVisibility(View.VISIBLE);
                        animateIn(context, helpIcon, null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.tv_help:
                animateOut(context, helpIcon, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        helpIcon.setVisibility(View.GONE);
                        tipLayout.setVisibility(View.VISIBLE);
                        animateIn(context, tipLayout, null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.tv_exit:
                dismiss();
                break;
        }
    }

    /**
     * Registration errors are swallowed, so the guide still shows without the dismiss-on-broadcast
     * behaviour.
     */
    private void registerHomeWatcher(Context context) {
        try {
            if (homeWatcher == null) {
                homeWatcher = new HomeWatcherReceiver();
            }
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeWatcher, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering a receiver that is not registered throws, so that exception is ignored here.
     */
    private void unregisterHomeWatcher(Context context) {
        if (homeWatcher != null) {
            try {
                context.unregisterReceiver(homeWatcher);
            } catch (Exception e) {

            }
        }
    }
}
