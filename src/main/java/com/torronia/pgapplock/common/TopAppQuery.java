/*
 * Reports which activity is in the foreground. From Lollipop on it reads recent UsageStatsManager
 * events and keeps the last move-to-foreground, skipping the two fingerprint placeholder
 * activities; before Lollipop it asks ActivityManager for the top task. All state is static: the
 * last result, when the last query ran, the start of the event window and a cached service handle,
 * so every caller shares one query window.
 */
package com.torronia.pgapplock.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.torronia.pgapplock.ui.activity.AppLockFpEmptyActivity;
import com.torronia.pgapplock.ui.activity.DeviceFpEmptyActivity;

import java.util.List;

public class TopAppQuery {
    private static ComponentName topComponent;
    /**
     * lastUpdateTime is stamped after each Lollipop-or-later query; queryStartTime is the start of
     * the event window.
     */
    private static long lastUpdateTime;
    private static long queryStartTime;
    private static UsageStatsManager usageStatsManager;


    /**
     * On Lollipop or later the result can be null when no foreground event is found; the older
     * path returns an empty ComponentName instead of null, so callers must handle both.
     */
    public static ComponentName getTopComponent(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            topComponent = queryTopComponent(context);
            lastUpdateTime = System.currentTimeMillis();
        } else {
            topComponent = queryTopComponentLegacy(context);
        }
        return topComponent;
    }

    /**
     * 5.0及之后版本使用
     */
    @SuppressLint("NewApi")
    public static ComponentName queryTopComponent(Context context) {
        String activityName = null;
        String pkgName = null;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        long endTime = System.currentTimeMillis();
        // The window restarts at five seconds before now on the first query or after more than 20
        // seconds without one; otherwise its start stays put. A first call at T scans [T-5s, T], a
        // call at T+1s scans [T-5s, T+1s], so as long as calls keep coming, the last foreground
        // event is still found however long ago it happened.
        if(lastUpdateTime == 0 || queryStartTime == 0 || endTime - lastUpdateTime > 20000) {
            queryStartTime = endTime - 5000;
        }

        UsageStatsManager statsManager  = getUsageStatsManager(context);
        if(statsManager == null) {
            return null;
        }
        UsageEvents results = statsManager.queryEvents(queryStartTime, endTime);
        if (results == null) {
            return null;
        }
        // Events come in time order and each qualifying one overwrites the previous, so the newest
        // foreground activity in the window wins.
        while (results.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            boolean ret = results.getNextEvent(event);
            if(!ret) {
                continue;
            }
            // The two fingerprint placeholder activities are skipped so they are never reported as
            // the top app.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND &&
                    !TextUtils.equals(event.getClassName(), AppLockFpEmptyActivity.class.getName()) &&
                    !TextUtils.equals(event.getClassName(), DeviceFpEmptyActivity.class.getName())) {
                pkgName = event.getPackageName();
                activityName = event.getClassName();
            }
        }

        ComponentName componentName = null;
        if (pkgName != null && activityName != null) {
            componentName = new ComponentName(pkgName, activityName);
        }
        return componentName;
    }

    @SuppressLint("NewApi")
    private static UsageStatsManager getUsageStatsManager(Context context) {
        if (usageStatsManager == null) {
            usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        }
        return usageStatsManager;
    }

    /**
     * 5.0以前版本使用
     */
    private static ComponentName queryTopComponentLegacy(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return new ComponentName("", "");
        }
        try {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo itemTask = runningTaskInfos.get(0);
                if (itemTask != null) {
                    return itemTask.topActivity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ComponentName("", "");
    }

}
