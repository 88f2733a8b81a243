/*
 * Builds the app-lock list data as a lazily run Observable. buildAppGroups reads the launcher
 * activities from PackageManager and the locked entries from AppLockerDao. It sorts each app into
 * a settings group, a priority group or a remaining group, and returns three lists in fixed order.
 * Those lists are the merged settings, call and priority rows, then the switch rows, then the
 * remaining apps. getAppsObservable returns only stored locked entries whose package still
 * resolves to a label. The singleton builds priorityPackages once, in its constructor, from the
 * default locale.
 */
package com.torronia.pgapplock.controller.observable;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.DeviceAdminManager;
import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.PackageUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func0;

/**
 * Observable.defer builds each list on subscription, so the package and database queries run on
 * the schedulers set by applySchedulers rather than on the calling thread.
 */
public class AppListObservableManager extends ObservableFatory {

    /**
     * Ordered package list. It decides membership in the priority group, and its indexes give the
     * sort order within that group, where a lower index sorts earlier.
     */
    private List<String> priorityPackages = new ArrayList<>();

    private AppListObservableManager() {
        // Runs once, because the instance is created only through the Instance holder; a later
        // change of the default locale does not reorder the list.
        initPriorityPackages();
    }

    private void initPriorityPackages() {
        // Only the order of the first six entries depends on the locale. Outside "CN" the first
        // three added come first; in "CN" the last three of those six come first. The entries
        // added after this if/else are the same for every locale.
        if (!Locale.getDefault().getCountry().equalsIgnoreCase("CN")) {
            priorityPackages.add("com.facebook.katana");
            priorityPackages.add("com.snapchat.android");
            priorityPackages.add("com.instagram.android");
            priorityPackages.add("com.tencent.mm");
            priorityPackages.add("com.tencent.mobileqq");
            priorityPackages.add("com.eg.android.AlipayGphone");
        } else {
            priorityPackages.add("com.tencent.mm");
            priorityPackages.add("com.tencent.mobileqq");
            priorityPackages.add("com.eg.android.AlipayGphone");
            priorityPackages.add("com.facebook.katana");
            priorityPackages.add("com.snapchat.android");
            priorityPackages.add("com.instagram.android");
        }
        priorityPackages.add("com.google.android.apps.photos");
        priorityPackages.add("com.sec.android.gallery3d");
        priorityPackages.add("com.htc.album");
        priorityPackages.add("com.google.android.gallery3d");
        priorityPackages.add("com.android.gallery3d");
        priorityPackages.add("com.miui.gallery");
        priorityPackages.add("com.whatsapp");
        priorityPackages.add("com.facebook.orca");
        priorityPackages.add("com.google.android.gm");
        priorityPackages.add("com.samsung.android.email.provider");
        priorityPackages.add("com.lge.email");
        priorityPackages.add("com.htc.android.mail");
        priorityPackages.add("com.android.email");
        priorityPackages.add("com.android.contacts");
        priorityPackages.add("com.htc.contacts");
        priorityPackages.add("com.google.android.youtube");
        priorityPackages.add("com.skype.rover");
        priorityPackages.add("com.android.vending");
        priorityPackages.add("com.android.calendar");
        priorityPackages.add("com.htc.calendar");
        priorityPackages.add("com.google.android.calendar");
    }

    /**
     * Holder class: the JVM initializes it on the first getInstance call, which gives lazy,
     * thread-safe creation without locking.
     */
    private static class Instance {
        private static final AppListObservableManager instance = new AppListObservableManager();
    }

    public static AppListObservableManager getInstance() {
        return Instance.instance;
    }

    /**
     * Each subscription runs buildAppGroups again, so every subscriber gets freshly queried lists.
     */
    public Observable<List<List<AppLockerBean>>> getGroupedAppsObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<List<AppLockerBean>>>>() {
            @Override
            public Observable<List<List<AppLockerBean>>> call() {
                return Observable.just(buildAppGroups());
            }
        }));
    }

    /**
     * The DAO read and the label lookups run only when the Observable is subscribed.
     */
    public Observable<List<AppLockerBean>> getAppsObservable() {
        return applySchedulers(Observable.defer(new Func0<Observable<List<AppLockerBean>>>() {
            @Override
            public Observable<List<AppLockerBean>> call() {
                return Observable.just(getInstalledLockedApps());
            }
        }));
    }

    /**
     * Keeps only stored entries whose package still yields a non-empty label, which drops locked
     * packages that have since been uninstalled. The DAO order is kept.
     */
    private List<AppLockerBean> getInstalledLockedApps() {
        List<AppLockerBean> lockedApps = AppLockerDao.getInstance().getAll();
        List<AppLockerBean> installedLockedApps = new ArrayList<>();
        for (AppLockerBean lockerBean : lockedApps) {
            // An empty or null label is treated as "not installed", so a package that is installed
            // but has an empty label is also dropped.
            String localLabel = PackageUtils.getAppLabel(PGApp.getAppContext(), lockerBean.getPackageName());
            if (!TextUtils.isEmpty(localLabel)) {
                installedLockedApps.add(lockerBean);
            }
        }
        return installedLockedApps;
    }

    /**
     * Builds one AppLockerBean per launcher activity, so a package with several launcher
     * activities gives several rows. Only entries from com.android.settings are filtered by
     * activity name.
     */
    private List<List<AppLockerBean>> buildAppGroups() {
        List<AppLockerBean> systemApps = new ArrayList<>();
        List<AppLockerBean> hotApps = new ArrayList<>();
        List<AppLockerBean> tempTopApps = new ArrayList<>();

        // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities shown in the home-screen
        // launcher. Apps with no such activity never appear.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = PGApp.getAppContext().getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        List<AppLockerBean> lockedBeans = AppLockerDao.getInstance().getAll();
        for (ResolveInfo info : apps) {
            // Skips this app's own package, so the locker never lists itself.
            if (TextUtils.equals(info.activityInfo.packageName, PGApp.getAppContext().getPackageName())) {
                continue;
            }
            AppLockerBean item = new AppLockerBean();
            item.setAppName(info.loadLabel(pm).toString());
            item.setPackageName(info.activityInfo.packageName);
            // List.contains relies on AppLockerBean.equals. A new item carrying only a name and
            // package is marked locked only if that equals matches it against a stored bean.
            if (lockedBeans.contains(item)) {
                item.setLocked(true);
            }
            if (TextUtils.equals("com.android.settings", item.getPackageName())) {
                // A settings activity whose class name contains "$" is dropped entirely. Any other
                // settings activity goes to the top group with activity name text from
                // R.string.setting_des and lock mode 7.
                if (!info.activityInfo.name.contains("$")) {
                    item.setActivityName(UIUtils.getString(R.string.setting_des));
                    item.setLockMode(7);
                    tempTopApps.add(item);
                }
            } else if (priorityPackages.contains(item.getPackageName())) {
                hotApps.add(item);
            } else {
                systemApps.add(item);
            }
        }
        // Locked apps sort first; ties are then broken by the position in priorityPackages. For
        // example, with both unlocked, an app at index 1 sorts before one at index 3. A locked app
        // at index 20 sorts before an unlocked app at index 0.
        Collections.sort(hotApps, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return comparePriority((AppLockerBean) o1, (AppLockerBean) o2);
            }

            public int comparePriority(AppLockerBean o1, AppLockerBean o2) {
                if (o1.isLocked() && !o2.isLocked()) {
                    return -1;
                }
                if (!o1.isLocked() && o2.isLocked()) {
                    return 1;
                }
                if (priorityPackages.contains(o1.getPackageName()) && !priorityPackages.contains(o2.getPackageName())) {
                    return -1;
                }
                if (!priorityPackages.contains(o1.getPackageName()) && priorityPackages.contains(o2.getPackageName())) {
                    return 1;
                }
                // indexOf returns -1 for a missing package. Every item in hotApps passed the
                // contains check, though, so both indexes are real positions here.
                if (priorityPackages.indexOf(o1.getPackageName()) > priorityPackages.indexOf(o2.getPackageName())) {
                    return 1;
                } else if (priorityPackages.indexOf(o1.getPackageName()) < priorityPackages.indexOf(o2.getPackageName())) {
                    return -1;
                }
                return 0;
            }
        });

        // Collections.sort is stable, so locked apps move to the front while both the locked and
        // unlocked runs keep the launcher query order.
        Collections.sort(systemApps, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return comparePinned((AppLockerBean) o1, (AppLockerBean) o2);
            }

            public int comparePinned(AppLockerBean o1, AppLockerBean o2) {
                if (o1.isLocked() && !o2.isLocked()) {
                    return -1;
                }
                if (!o1.isLocked() && o2.isLocked()) {
                    return 1;
                }
                return 0;
            }
        });

        // The merged list is settings rows first, then the call-blocking row, then the sorted
        // priority apps.
        List<AppLockerBean> mergedApps = mergeAppList(tempTopApps, hotApps);
        // Re-checks lock state across the merged list. This also covers the call row, which
        // mergeAppList creates without a lock flag.
        for (AppLockerBean mergedApp : mergedApps) {
            if (lockedBeans.contains(mergedApp)) {
                mergedApp.setLocked(true);
            }
        }
        List<AppLockerBean> switches = buildSwitchItems();
        // Consumers rely on this order of groups: index 0 holds the merged top rows, index 1 the
        // switch rows and index 2 the remaining apps.
        List<List<AppLockerBean>> data = new ArrayList<>();
        data.add(mergedApps);
        data.add(switches);
        data.add(systemApps);
        return data;
    }

    /**
     * beans1 is copied first, then a single call-blocking row with package "switch.phone" and lock
     * mode 3 is added, then beans2. The call row is present even when both input lists are empty.
     */
    private List<AppLockerBean> mergeAppList(List<AppLockerBean> beans1, List<AppLockerBean> beans2) {
        List<AppLockerBean> newBeans = new ArrayList<>();
        newBeans.addAll(beans1);
        AppLockerBean callBlock = new AppLockerBean(UIUtils.getString(R.string.applock_switch_call), "switch.phone", UIUtils.getString(R.string.call_des),
                3, R.drawable.ic_call_in);
        newBeans.add(callBlock);
        newBeans.addAll(beans2);
        return newBeans;
    }

    /**
     * Only the uninstall-protection row when DeviceUtils.isH2os() is true. Locked state comes from
     * the AppLockConfig flags and the device admin, not from AppLockerDao.
     */
    private List<AppLockerBean> buildSwitchItems() {
        List<AppLockerBean> switches = new ArrayList<>();

        // The wifi and bluetooth rows are added before the protect row, so when present they come
        // first in the switch list.
        if (!DeviceUtils.isH2os()) {
            //wifi
            AppLockerBean wifiSwitch = new AppLockerBean();
            wifiSwitch.setAppName(UIUtils.getString(R.string.applock_switch_wifi));
            wifiSwitch.setPackageName("switch.wifi");
            wifiSwitch.setActivityName(UIUtils.getString(R.string.lock_wifi_tip));
            wifiSwitch.setLockMode(1);
            wifiSwitch.setType(R.drawable.ic_applock_switch_wifi);
            wifiSwitch.setLocked(AppLockConfig.getWifiSwitchEnabled());
            switches.add(wifiSwitch);

            //蓝牙
            AppLockerBean btSwitch = new AppLockerBean();
            btSwitch.setAppName(UIUtils.getString(R.string.applock_switch_bluetooth));
            btSwitch.setPackageName("switch.bluetooth");
            btSwitch.setActivityName(UIUtils.getString(R.string.lock_bluetooth_tip));
            btSwitch.setLockMode(2);
            btSwitch.setType(R.drawable.ic_applock_switch_bluetooth);
            btSwitch.setLocked(AppLockConfig.getBluetoothSwitchEnabled());
            switches.add(btSwitch);
        }

        //防卸载: locked while the device admin is active (DeviceAdminManager)
        AppLockerBean protectSwitch = new AppLockerBean();
        protectSwitch.setAppName(UIUtils.getString(R.string.applock_switch_protect));
        protectSwitch.setPackageName("switch.protect");
        protectSwitch.setActivityName(UIUtils.getString(R.string.lock_protect_tip));
        protectSwitch.setLockMode(4);
        protectSwitch.setType(R.drawable.ic_protect_uninstall);
        // Reads the device admin state at build time; a later change shows only after the
        // Observable is subscribed again.
        protectSwitch.setLocked(DeviceAdminManager.getInstance().isAdminActive());
        switches.add(protectSwitch);

        return switches;
    }
}
