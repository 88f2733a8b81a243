/*
 * Shows the device's apps in three cached groups (locked, recommended, other) and lets the user
 * lock or unlock them. Each change updates the adapter at once on the UI thread, then persists
 * through AppLockerDao and AppLockConfig on BackgroundThread. The settings and store packages go
 * through a device-admin dialog, and safe items go through device-admin activation. When usage
 * access is missing, locking sends the user to system settings and polls every second on a Timer;
 * once the permission appears, the timer task stores the app and posts to UpdateHandler so the
 * adapter changes on the main thread. Any change sets dataChanged, which makes onStop send a
 * single broadcast. Search keywords arrive over EventBus while the fragment is started and filter
 * the cached groups.
 */
package com.torronia.pgapplock.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.DeviceAdminManager;
import com.torronia.pgapplock.controller.PermissionGuideManager;
import com.torronia.pgapplock.controller.lock.CoverGuideManager;
import com.torronia.pgapplock.controller.observable.AppListObservableManager;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.data.events.SearchAppMessageEvent;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.PermissionGuideActivity;
import com.torronia.pgapplock.ui.activity.safe.SmartLockSafeActivity;
import com.torronia.pgapplock.ui.adapter.AppListAdapter;
import com.torronia.pgapplock.ui.view.dialog.DeviceAdminDialog;
import com.torronia.pgapplock.ui.view.dialog.PermissionDialog;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class AppListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    /**
     * Volatile because it is written on BackgroundThread and the Timer thread but read and cleared
     * in onStop on the main thread.
     */
    private volatile boolean dataChanged;

    /**
     * Set once the user confirms the permission dialog and is sent to settings; it is never reset.
     */
    private boolean usageAccessRequested;
    /**
     * Set on the first onResume after usageAccessRequested, meaning the user came back from the
     * settings page; read only by reportPermissionStats.
     */
    private boolean returnedFromSettings;

    /**
     * Created lazily by scheduleUsageAccessCheck and shared by every permission poll; cancelled in
     * onDestroy.
     */
    private Timer timer;
    private PermissionDialog permissionDialog;

    private DeviceAdminDialog deviceAdminDialog;
    /**
     * App the user tried to protect through onSafeItemClick; consumed by onActivityResult for
     * request codes other than 1 and by the device-admin dialog's cancel path.
     */
    private AppLockerBean pendingApp;

    private CoverGuideManager coverGuideManager;

    /**
     * Full groups from the loader; search results are filtered from these, and an empty keyword
     * restores them.
     */
    private List<AppLockerBean> lockedApps;
    private List<AppLockerBean> recommendedApps;
    private List<AppLockerBean> otherApps;

    /**
     * Built in initView on the main thread, so its messages are handled there even when sent from
     * the Timer thread.
     */
    private UpdateHandler updateHandler;

    @Override
    protected void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.applist_rv_content);
        // Created here rather than in initData so it exists before any poll can post to it.
        updateHandler = new UpdateHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reaching onResume after the permission dialog sent the user away means they have come
        // back from settings.
        if (usageAccessRequested) {
            returnedFromSettings = true;
        }

        // The cover guide is shown over the settings page and is no longer needed once the
        // fragment is visible again.
        if (coverGuideManager != null && coverGuideManager.isShowing()) {
            coverGuideManager.dismiss();
        }

        //Add permission header view
        if (PermissionUtils.isUsageAccessEnable() && adapter.getHeaderView() == null) {
            LogUtils.logMessage("onresume>>>>>>>>>setCurrPermissionGuideView");
            adapter.setHeaderView(PermissionGuideManager.getInstance().getGuideView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so search events are only delivered between onStart
        // and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Several lock or unlock actions in one session still produce a single broadcast here.
        if (dataChanged) {
            sendDataChangeBroadcast();
            dataChanged = false;
        }
        reportPermissionStats();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // With the handler null, sendUpdateMessage drops late messages, and cancelling the timer
        // stops any pending permission poll.
        if (updateHandler != null) {
            updateHandler = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Context context) {
        adapter = new AppListAdapter(new AppListAdapter.IAppLockerListener() {
            @Override
            public void onLockedAppClick(AppLockerBean appLockerBean) {
                if (appLockerBean == null) return;
                // Unlocking the settings or store package opens the device-admin dialog instead;
                // the unlock happens only if the user cancels that dialog.
                if (TextUtils.equals("com.android.settings", appLockerBean.getPackageName()) ||
                        TextUtils.equals("com.android.vending", appLockerBean.getPackageName())) {
                    showDeviceAdminDialog(appLockerBean);
                } else {
                    unlockApp(appLockerBean);
                }
            }

            @Override
            public void onLockAppRequested(AppLockerBean appLockerBean) {
                if (appLockerBean == null) return;
                lockApp(appLockerBean);
            }

            @Override
            public void onUsageAccessRequired(AppLockerBean appLockerBean) {
                showPermissionDialog(appLockerBean);
            }

            @Override
            public void onSafeItemClick(AppLockerBean appLockerBean) {
                // If admin is already active, the dialog is shown with null, so cancelling it
                // removes admin for pendingApp. Otherwise admin is requested, and the outcome
                // arrives in onActivityResult.
                pendingApp = appLockerBean;
                if (DeviceAdminManager.getInstance().isAdminActive()) {
                    showDeviceAdminDialog(null);
                } else {
                    DeviceAdminManager.getInstance().requestAdmin(getActivity());
                }
            }

            @Override
            public void onSmartLockClick() {
                Intent intent = new Intent(getActivity(), SmartLockSafeActivity.class);
                // Request code 1 identifies a return from this screen; onActivityResult only
                // refreshes the list for it.
                startActivityForResult(intent, 1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        //Report permission status and analytics data
        reportPermissionStatus();

        loadAppData();
    }

    /**
     * Load the grouped app lists and show them
     */
    private void loadAppData() {
        Action1<List<List<AppLockerBean>>> onNext = new Action1<List<List<AppLockerBean>>>() {
            @Override
            public void call(List<List<AppLockerBean>> listList) {
                onAppListLoaded(listList);
            }

            void onAppListLoaded(List<List<AppLockerBean>> listList) {
                // The loader must supply exactly three lists in the order locked, recommended,
                // other; a null or differently sized result leaves the adapter as it was.
                if (listList != null && listList.size() == 3) {
                    lockedApps = listList.get(0);
                    recommendedApps = listList.get(1);
                    otherApps = listList.get(2);

                    // Without USAGE ACCESS permission, settings and market are shown as unlocked
                    if (!PermissionUtils.isUsageAccessEnable()) {
                        // Only the locked group is scanned, and only the in-memory beans change;
                        // the stored lock records are not touched.
                        for (AppLockerBean appLockerBean : lockedApps) {
                            if (appLockerBean.getPackageName().equals("com.android.settings") && appLockerBean.isLocked()) {
                                appLockerBean.setLocked(false);
                            }
                            if (appLockerBean.getPackageName().equals("com.android.vending") && appLockerBean.isLocked()) {
                                appLockerBean.setLocked(false);
                            }
                        }
                    }
                    // The final true marks the full, unfiltered data; search results pass false.
                    adapter.updateData(lockedApps, recommendedApps, otherApps, PermissionGuideManager.getInstance().getGuideView(), true);
                    LogUtils.logMessage("setData>>>>>>>>>init");
                }
            }
        };
        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadError(throwable);
            }

            void onLoadError(Throwable throwable) {
            }
        };

        AppListObservableManager.getInstance().getGroupedAppsObservable().subscribe(onNext, onError);
    }

    /**
     * Lock specified app
     */
    private void lockApp(final AppLockerBean bean) {
        // The adapter changes before the background work so the UI responds immediately;
        // persistence follows on BackgroundThread.
        adapter.lockPackages(bean.getPackageName());
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // The lock-mode checks come before the package checks. For example, a bean with
                // mode 2 enables the bluetooth switch and logs type 1 whatever its package;
                // settings and store log 4 and 5 only when their mode is not 1, 2 or 3.
                if (bean.getLockMode() == 2) {
                    AppLockConfig.setBluetoothSwitchEnabled(true);
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "1");
                } else if (bean.getLockMode() == 1) {
                    AppLockConfig.setWifiSwitchEnabled(true);
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "2");
                } else if (bean.getLockMode() == 3) {
                    AppLockConfig.setLockPhoneCallIn(true);
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "3");
                } else if (TextUtils.equals("com.android.settings", bean.getPackageName())) {
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "4");
                } else if (TextUtils.equals("com.android.vending", bean.getPackageName())) {
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "5");
                }

                // The record is stored and the lock flag set before updateLockService, which
                // starts the service only when the scene is non-zero.
                AppLockerDao.getInstance().insert(bean);
                AppLockConfig.setHaveAppNeedLock(true);
                updateLockService();

                dataChanged = true;
                UIUtils.showToast(getString(R.string.app_locked_tip, bean.getAppName()));
            }
        });
    }

    /**
     * Unlock specified app
     */
    private void unlockApp(final AppLockerBean bean) {
        // The adapter shows the unlock at once; the stored record is removed afterwards on
        // BackgroundThread.
        adapter.unlockPackages(bean.getPackageName());
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // The delete runs before the count, so removing the last locked app (count 1 to 0)
                // clears the flag and stops the service.
                AppLockerDao.getInstance().delete(bean);
                if (AppLockerDao.getInstance().count() == 0) {  // amount of locked app
                    AppLockConfig.setHaveAppNeedLock(false); // tag the no-locked flag
                    AppLockerService.stopLockerService();
                }

                // Unlock logs the negated codes of lockApp. Mode 4 is checked last, so its admin
                // removal runs only for beans that are not mode 1, 2 or 3 and not the settings or
                // store package.
                if (bean.getLockMode() == 2) {
                    AppLockConfig.setBluetoothSwitchEnabled(false);
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "-1");
                } else if (bean.getLockMode() == 1) {
                    AppLockConfig.setWifiSwitchEnabled(false);
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "-2");
                } else if (bean.getLockMode() == 3) {
                    AppLockConfig.setLockPhoneCallIn(false);
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "-3");
                } else if (TextUtils.equals("com.android.settings", bean.getPackageName())) {
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "-4");
                } else if (TextUtils.equals("com.android.vending", bean.getPackageName())) {
                    AnalyticsManager.getInstance().logEventWithParam("selected_app", "type", "-5");
                } else if (bean.getLockMode() == 4) {
                    DeviceAdminManager.getInstance().removeAdmin();
                    reportUninstallStop();
                }

                dataChanged = true;
                UIUtils.showToast(UIUtils.getString(R.string.app_unlocked_tip, bean.getAppName()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the smart lock screen; every other code is treated as the
        // result of the device-admin request made in onSafeItemClick.
        if (requestCode == 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pendingApp != null) {
                // If admin was granted, pendingApp, the store package and the settings package are
                // all stored and shown as locked. If it was not granted, the adapter's lock on
                // pendingApp is undone and nothing is stored.
                if (DeviceAdminManager.getInstance().isAdminActive()) {
                    AppLockerDao.getInstance().insert(pendingApp);
                    AppLockerDao.getInstance().insert(new AppLockerBean("com.android.vending"));
                    AppLockerDao.getInstance().insert(new AppLockerBean("com.android.settings"));

                    adapter.lockPackages(
                            "com.android.vending",
                            "com.android.settings",
                            pendingApp.getPackageName()
                    );
                    AppLockConfig.setHaveAppNeedLock(true);
                    updateLockService();
                    dataChanged = true;
                } else {
                    adapter.unlockPackages(pendingApp.getPackageName());
                }
            }
        }
    }

    /**
     * Show device admin dialog
     *
     * @param systemApp the system app to unlock, or null to drop the pending app's protection
     */
    private void showDeviceAdminDialog(final AppLockerBean systemApp) {
        // onConfirm does nothing, so confirming keeps the current lock; only cancelling changes
        // state. With systemApp null, cancel removes admin and shows pendingApp unlocked again.
        // Otherwise cancel unlocks the given system app.
        deviceAdminDialog = new DeviceAdminDialog(getContext());
        deviceAdminDialog.setDialogListener(new DeviceAdminDialog.IDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                if (systemApp == null) {
                    DeviceAdminManager.getInstance().removeAdmin();
                    if (adapter != null) {
                        adapter.unlockPackages(pendingApp.getPackageName());
                    }
                } else {
                    unlockApp(systemApp);
                }
            }
        });
        if (!deviceAdminDialog.isShowing()) {
            deviceAdminDialog.show();
        }
    }

    /**
     * Show permission dialog
     */
    private void showPermissionDialog(final AppLockerBean bean) {
        // The dialog and its listener are created once and reused. The listener takes the app from
        // the dialog's callback argument, not from this call's parameter, which is why showForApp
        // passes the bean.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(getContext());
            permissionDialog.setListener(new PermissionDialog.IPermissionListener() {
                @Override
                public void onConfirm(AppLockerBean bean) {
                    // Polling starts before the user leaves, so the lock is applied as soon as the
                    // permission is granted, even while settings is still open.
                    scheduleUsageAccessCheck(bean);
                    PermissionUtils.toUsageAccessSettingPage();

                    // EMUI devices get a separate guide activity; other devices get a cover
                    // overlay, which onResume dismisses.
                    if (DeviceUtils.isEmui()) {
                        PermissionGuideActivity.start(PGApp.getAppContext());
                    } else {
                        // Show cover guide
                        if (coverGuideManager == null) {
                            coverGuideManager = new CoverGuideManager(getActivity());
                        }
                        coverGuideManager.show(0);
                    }

                    // mark, user has been guided to get permission
                    usageAccessRequested = true;
                }
            });
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.showForApp(bean);
        }
    }

    /**
     * Check every second for USAGE ACCESS permission, lock the app once it is enabled
     */
    private void scheduleUsageAccessCheck(final AppLockerBean bean) {
        // Every confirmation adds another task to the same Timer, first run after 1000 ms and then
        // every 1000 ms; each task stops only by cancelling itself or through onDestroy.
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PermissionUtils.isUsageAccessEnable()) {
                    // This task is cancelled on the first check that finds the permission, so the
                    // app is stored only once.
                    cancel();

                    AppLockerDao.getInstance().insert(bean);
                    // This runs on the Timer thread, so the adapter change is handed to
                    // UpdateHandler instead of being made here.
                    sendUpdateMessage(bean);
                    dataChanged = true;

                    // Mode 5 also stores the store and settings packages; UpdateHandler mirrors
                    // this in the adapter.
                    switch (bean.getLockMode()) {
                        case 2:
                            AppLockConfig.setBluetoothSwitchEnabled(true);
                            break;
                        case 1:
                            AppLockConfig.setWifiSwitchEnabled(true);
                            break;
                        case 3:
                            AppLockConfig.setLockPhoneCallIn(true);
                            break;
                        case 5:
                            AppLockerDao.getInstance().insert(new AppLockerBean("com.android.vending"));
                            AppLockerDao.getInstance().insert(new AppLockerBean("com.android.settings"));
                            break;
                    }

                    AppLockConfig.setHaveAppNeedLock(true);
                    updateLockService();

                    // Go back to the main screen
                    GCommons.startActivityByClass(PGApp.getAppContext(), MainActivity.class);

                    UIUtils.showToast(UIUtils.getString(R.string.app_locked_tip, bean.getAppName()));
                }
            }
        }, 1000, 1000);
    }

    private void sendUpdateMessage(AppLockerBean bean) {
        // what = 1 is the only code UpdateHandler acts on. After onDestroy the handler is null and
        // the message is dropped.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = bean;
        if (updateHandler != null) {
            updateHandler.sendMessage(msg);
        }
    }

    private void sendDataChangeBroadcast() {
        Intent intent = new Intent("action_applocker_data_change");
        PGApp.getAppContext().sendBroadcast(intent);
    }

    private void updateLockService() {
        // With scene 0, the lock flag is still saved but the service is not started.
        if (AppLockConfig.getScene() != 0) {
            AppLockerService.startLockerService();
        }
    }

    /**
     * Report permission status and analytics data
     */
    private void reportPermissionStatus() {
        // Logs "0" only when usage access is missing at load time; nothing is logged when it is
        // granted.
        if (!PermissionUtils.isUsageAccessEnable()) {
            AnalyticsManager.getInstance().logEventWithParam("permission", "usage_stats", "0");
        }
    }

    private void reportPermissionStats() {
        // Because neither flag is reset, this runs on every stop after the user was first sent to
        // settings. It logs "4" once access is granted; if access is still missing and the user
        // has come back, it logs the manufacturer and SDK level.
        if (usageAccessRequested) {
            if (PermissionUtils.isUsageAccessEnable()) {
                AnalyticsManager.getInstance().logEventWithParam("permission", "usage_stats", "4");
            } else {
                if (returnedFromSettings) {
                    Map<String, String> argv = new HashMap<>();
                    argv.put("os", Build.MANUFACTURER);
                    argv.put("sdk_ver", Build.VERSION.SDK_INT + "");
                    AnalyticsManager.getInstance().logEventWithParams("permission", argv);
                }
            }
        }
    }

    /**
     * Report uninstall stop permission status
     */
    private void reportUninstallStop() {
        // Called only when a mode-4 app is unlocked, right after admin removal.
        AnalyticsManager.getInstance().logEventWithParam("stop_uninstall", "action", "0");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_applist;
    }

    @Override
    public void onVisible() {

    }

    /**
     * MAIN thread mode keeps adapter updates on the UI thread. An empty or null keyword restores
     * the full groups; otherwise each group is filtered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchAppMessageEvent event) {
        String content = event.getKeyword();
        if (TextUtils.isEmpty(content)) {
            LogUtils.logMessage("setData>>>>>>>>>onMessageEvent");
            adapter.updateData(lockedApps, recommendedApps, otherApps, PermissionGuideManager.getInstance().getGuideView(), true);
        } else {
            List<AppLockerBean> locked = filterApps(lockedApps, content);
            List<AppLockerBean> recommended = filterApps(recommendedApps, content);
            List<AppLockerBean> other = filterApps(otherApps, content);
            adapter.updateData(locked, recommended, other, PermissionGuideManager.getInstance().getGuideView(), false);
        }
    }

    /**
     * A null group stays null. Matching is a case-sensitive substring test on the app name: "Map"
     * matches "Maps" but not "maps".
     */
    private List<AppLockerBean> filterApps(List<AppLockerBean> apps, String content) {
        if (apps == null) {
            return null;
        }

        List<AppLockerBean> temp = new ArrayList<>();
        for (AppLockerBean bean : apps) {
            if (bean.getAppName().contains(content)) {
                temp.add(bean);
            }
        }
        return temp;
    }

    /**
     * Handles what = 1 from the permission poll. It shows the bean's package as locked, plus the
     * store and settings packages for mode 5, matching the records the timer task stored.
     */
    private class UpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                AppLockerBean bean = (AppLockerBean) msg.obj;
                adapter.lockPackages(bean.getPackageName());

                if (bean.getLockMode() == 5) {
                    adapter.lockPackages("com.android.vending", "com.android.settings");
                }
            }
        }
    }

}
