/*
 * Decides whether to show a card urging the user to grant extra permissions on MIUI, EMUI or
 * Samsung devices. A card is offered only once usage access is on and the matching vendor check
 * finds something missing; showing it logs "big_card" with action "1" and tapping it opens
 * PermissionListActivity and logs action "2".
 */
package com.torronia.pgapplock.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.PermissionListActivity;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.UIUtils;

public class PermissionGuideManager {
    private PermissionGuideManager() {

    }

    public static PermissionGuideManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Vendors are tried in the order MIUI, EMUI, Samsung and the first match decides; other
     * devices, or devices without usage access, get null.
     */
    public View getGuideView() {
        if (!PermissionUtils.isUsageAccessEnable()) {
            return null;
        }

        if (DeviceUtils.isMiui()) {
            return getMiuiGuideView();
        }

        if (DeviceUtils.isEmui()) {
            return getEmuiGuideView();
        }

        if (DeviceUtils.isSamsung()) {
            return getSamsungGuideView();
        }

        return null;
    }

    /**
     * The card appears when overlay drawing is not allowed, or when the battery mode check reports
     * true and the auto-click flag is unset: with overlay allowed, battery mode true and the flag
     * false, a card is still returned.
     */
    public View getSamsungGuideView() {
        if (!PermissionUtils.isWinAlterAllowed() || (PermissionUtils.checkSamsungBatteryMode() && !AppLockConfig.getSamsungBatteryAutoClick())) {
            AnalyticsManager.getInstance().logEventWithParam("big_card", "action", "1");
            return buildGuideCard(UIUtils.getString(R.string.os_samsung));
        } else {
            return null;
        }
    }

    /**
     * The card appears until both overlay drawing and the EMUI trust setting are on.
     */
    private View getEmuiGuideView() {
        if (!PermissionUtils.isWinAlterAllowed() || !AppLockConfig.getEmuiTrustAllowOpen()) {
            AnalyticsManager.getInstance().logEventWithParam("big_card", "action", "1");
            return buildGuideCard(UIUtils.getString(R.string.emui_os));
        }
        return null;
    }

    /**
     * The card appears until both overlay drawing and the MIUI trust setting are on.
     */
    private View getMiuiGuideView() {
        if (!PermissionUtils.isWinAlterAllowed() || !AppLockConfig.getMiuiTrustAllowOpen()) {
            AnalyticsManager.getInstance().logEventWithParam("big_card", "action", "1");
            return buildGuideCard(UIUtils.getString(R.string.miui_os));
        }
        return null;
    }

    /**
     * Inflated with the application context and no parent, so layout params are set here to fill
     * the width. The click starts the permission list from the application context.
     */
    public View buildGuideCard(String tip) {
        View card = LayoutInflater.from(PGApp.getAppContext()).inflate(R.layout.view_permission_guide, null);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvDesc = (TextView) card.findViewById(R.id.permission_guide_tv_desc);
        tvDesc.setText(R.string.permission_guide_card_desc);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListActivity.start(PGApp.getAppContext());
                AnalyticsManager.getInstance().logEventWithParam("big_card", "action", "2");
            }
        });
        return card;
    }

    private static class Instance {
        private static final PermissionGuideManager INSTANCE = new PermissionGuideManager();
    }
}
