/*
 * Polls the foreground app on a Timer thread and matches it against the locked apps loaded from
 * AppLockerDao, deciding whether to show the lock cover, show a delay-lock tip or hide the cover.
 * Each decision is posted to a handler on the main looper, and the timer thread waits on the
 * shared lock until the handler has called AppLockerManager and notified it. The monitored list,
 * the unlocked set and the current locker are shared between these threads under that lock.
 * pauseMonitor and resumeMonitor do nothing before startMonitor, and the task's flag works
 * inversely: false lets the loop poll, true ends it.
 */
package com.torronia.pgapplock.controller.lock;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.TopAppQuery;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class AppLockerMonitor {
    private static AppLockerMonitor instance;
    private final Object lock = new Object(); //Synchronous lock
    private Timer timer;
    private List<AppLockerBean> monitoredApps = new ArrayList<>();
    /**
     * Apps that passed the check; they stay until cleared or, with lock type 1, until the delay
     * passes after the user leaves them.
     */
    private HashSet<AppLockerBean> unlockedApps = new HashSet<>();
    private AppLockThread monitorThread;
    private CusHandle handler;
    private AppLockerBean currentLocker; //Current locked App
    private AppLockerBean lastLocker;
    private boolean started = false;
    /**
     * Set when the foreground package differs from the last matched app, so returning to an
     * unlocked app yields one delay-lock state.
     */
    private boolean switchPending;
    private Context context;
    /**
     * Results of detectForegroundState that choose which handler message, 1, 3 or 2, the loop may
     * send.
     */
    private final byte stateShowLock = 1;
    private final byte stateDelayLock = 2;
    private final byte stateIdle = 3;

    private AppLockerMonitor() {
        // Handler messages run on the main looper, so cover and tip calls happen on that thread.
        handler = new CusHandle(PGApp.getMainHandler().getLooper());
        context = PGApp.getAppContext();
    }

    static AppLockerMonitor getMonitor() {
        if (instance == null) {
            synchronized (AppLockThread.class) {
                if (instance == null) {
                    instance = new AppLockerMonitor();
                }
            }
        }
        return instance;
    }

    void clearUnlockedApps() {
        synchronized (lock) {
            unlockedApps.clear();
        }
    }

    /**
     * Removes only the first bean whose package matches; the change lasts until startMonitor
     * reloads the list.
     */
    void removeMonitoredApp(String pkgName) {
        synchronized (lock) {
            if (monitoredApps == null)
                return;

            AppLockerBean target = null;
            for (AppLockerBean bean : monitoredApps) {
                if (TextUtils.equals(pkgName, bean.getPackageName())) {
                    target = bean;
                    break;
                }
            }

            if (target != null)
                monitoredApps.remove(target);
        }
    }

    void markCurrentUnlocked() {
        synchronized (lock) {
            if (currentLocker != null) {
                unlockedApps.add(currentLocker);
            }
        }
    }

    AppLockerBean getCurrentLocker() {
        return currentLocker;
    }

    synchronized void setCurrentLocker(AppLockerBean bean) {
        currentLocker = bean;
    }

    void pauseMonitor() {
        // Clearing the flag lets the polling loop run; nothing happens while no task exists.
        if (monitorThread != null) {
            monitorThread.running = false;
        }
    }

    void resumeMonitor() {
        // Setting the flag ends the polling loop, and later timer runs return at once until it is
        // cleared again.
        if (monitorThread != null) {
            monitorThread.running = true;
        }
    }

    public void startMonitor() {
        try {
            // A cancelled TimerTask cannot be scheduled again, so each start builds a new task and
            // timer. The first run starts after 500 ms and later runs every 200 ms, though each
            // run keeps looping while the flag is false. The list is reloaded on every call; if
            // scheduling throws IllegalStateException, it is printed and the list is not reloaded.
            if (!started) {
                monitorThread = new AppLockThread();
                timer = new Timer();
                timer.schedule(monitorThread, 500, 200);
                started = true;
            }

            synchronized (lock) {
                monitoredApps.clear();
                monitoredApps.addAll(AppLockerDao.getInstance().getAll());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    void stopMonitor() {
        if (started) {
            // Setting the flag makes a running loop exit before the timer is cancelled; unlike
            // stopAndClear, the monitored list and unlocked set are kept.
            monitorThread.running = true;
            timer.cancel();
            timer.purge();
            timer = null;
            started = false;
        }
    }

    void stopAndClear() {
        if (started) {
            monitorThread.running = true;
            timer.cancel();
            timer.purge();
            timer = null;
            started = false;
            synchronized (lock) {
                if (unlockedApps != null)
                    unlockedApps.clear();
                if (monitoredApps != null)
                    monitoredApps.clear();
            }
        }
    }

    /**
     * The caller must hold lock; wait releases it so the handler's notifySignal can take it. An
     * interrupt is only printed and the loop goes on.
     */
    private void waitForSignal() {
        try {
            lock.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void notifySignal() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private class AppLockThread extends TimerTask {
        volatile boolean running;

        @Override
        public void run() {
            // Detection and the handoff happen under lock, and the flag is checked again after
            // detection so a stop during it sends nothing. Show is sent only when no cover shows,
            // the tip only when that setting is on, and hide only when a cover shows. Each message
            // is followed by a wait, so only one UI action is in flight before the next poll.
            while (!running) {
                synchronized (lock) {
                    byte lockState = detectForegroundState();
                    if (!running) {
                        if (lockState == stateShowLock) {
                            if (!AppLockerManager.getManager().isCoverShowing()) {
                                handler.sendEmptyMessage(1);
                                waitForSignal();
                            }
                        } else if (lockState == stateDelayLock) {
                            if (AppLockConfig.getShowDelayLockedTime()) {
                                handler.sendEmptyMessage(3);
                                waitForSignal();
                            }
                        } else {
                            if (AppLockerManager.getManager().isCoverShowing()) {
                                handler.sendEmptyMessage(2);
                                waitForSignal();
                            }
                        }
                    }
                }
            }
        }

        private byte detectForegroundState() {
            if (monitoredApps == null) {
                return stateIdle;
            }

            // No top component or an empty package returns idle at once, without touching
            // lastLocker, switchPending or currentLocker.
            ComponentName componentName = TopAppQuery.getTopComponent(context);
            if (componentName == null) {
                return stateIdle;
            }

            String packageName = componentName.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return stateIdle;
            }

            byte lockState = stateIdle;
            synchronized (lock) {
                int lockType = AppLockConfig.getLockType();
                List<AppLockerBean> needRemoved = new ArrayList<>();
                for (AppLockerBean bean : monitoredApps) {
                    if (running)
                        break;

                    //show lock
                    if (TextUtils.equals(packageName, bean.getPackageName())) {
                        bean.setLockTime(0);
                        lastLocker = bean;

                        //In the unlock list
                        if (unlockedApps.contains(bean)) {
                            if (switchPending) {
                                lockState = stateDelayLock;
                                switchPending = false;
                            }
                        } else {
                            currentLocker = bean;
                            switchPending = false;
                            lockState = stateShowLock;
                        }
                    }
                    //delay lock
                    else {
                        // With lock type 1, an unlocked app not in front gets its leave time on
                        // the first such poll and expires once more than the delay has passed.
                        // Example: with a 30000 ms delay and leaving at 0, it expires at the first
                        // poll after 30000; with a delay of -1 it expires on the first poll, since
                        // 0 > -1.
                        if (lockType == 1) {
                            if (unlockedApps.contains(bean)) {
                                long lockTime = bean.getLockTime();
                                long now = System.currentTimeMillis();
                                if (lockTime == 0) {
                                    bean.setLockTime(now);
                                    lockTime = now;
                                }
                                if (now - lockTime > AppLockConfig.getDelayLockedTime()) {
                                    bean.setLockTime(0);
                                    needRemoved.add(bean);
                                }
                            }
                        }
                    }
                }
                // Expired apps leave the unlocked set, so the next time they come to the front the
                // cover shows.
                unlockedApps.removeAll(needRemoved);
            }

            if (lastLocker != null && !TextUtils.equals(packageName, lastLocker.getPackageName()))
                switchPending = true;

            // Only an idle poll that was not stopped clears currentLocker.
            if (lockState == stateIdle && !running)
                currentLocker = null;

            return lockState;
        }
    }

    private class CusHandle extends Handler {
        CusHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                notifySignal();
                return;
            }
            switch (msg.what) {
                case 1:
                    AppLockerManager.getManager().showFingerprintAfterDelay();
                    break;
                case 2:
                    AppLockerManager.getManager().showDeviceFingerprint();
                    break;
                case 3:
                    showDelayTip();
                    break;
            }
            // Notifies after every message, even an unknown one, so the waiting timer thread
            // always wakes.
            notifySignal();
        }

        private void showDelayTip() {
            if (lastLocker == null)
                return;

            long delayLockTime = AppLockConfig.getDelayLockedTime();
            // Lock type 1 shows the leave-delay tip only when a delay is set; other types show the
            // first screen-off tip for -1 and otherwise the second, with the formatted delay.
            if (AppLockConfig.getLockType() == 1) {
                if (delayLockTime != -1L) {
                    UIUtils.showTip(UIUtils.formatString(R.string.immediately_upon_exit_delay_locked_tip, lastLocker.getAppName(), formatDelay(delayLockTime)));
                }
            } else {
                UIUtils.showTip(delayLockTime == -1L ? UIUtils.formatString(R.string.screen_off_delay_locked_tip1, lastLocker.getAppName()) : UIUtils.formatString(R.string.screen_off_delay_locked_tip2, lastLocker.getAppName(), formatDelay(delayLockTime)));
            }
        }

        private String formatDelay(long delay) {
            // Only 15000, 30000, 60000 and 180000 ms have labels; any other value gives the
            // disable string.
            if (15000L == delay) {
                return UIUtils.formatString(R.string.second, 15);
            } else if (30000L == delay) {
                return UIUtils.formatString(R.string.second, 30);
            } else if (60000L == delay) {
                return UIUtils.formatString(R.string.minute, 1);
            } else if (180000L == delay) {
                return UIUtils.formatString(R.string.minutes, 3);
            } else {
                return UIUtils.getString(R.string.disable);
            }
        }
    }
}
