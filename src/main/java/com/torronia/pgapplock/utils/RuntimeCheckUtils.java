/*
 * Records which of the app's processes is running and which thread ran init. init reads the
 * process name and marks the service process when that name contains ":app_lock", otherwise the
 * main process. markServiceProcess can override that later, and the remaining methods only read
 * the flags. getProcessName tries /proc/self/cmdline, then the running process list, then the
 * application's process name.
 */
package com.torronia.pgapplock.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class RuntimeCheckUtils {

    /**
     * Both flags start false, so neither isMainProcess nor isServiceProcess is true before init.
     */
    private static boolean mainProcess;
    private static boolean serviceProcess;
    /**
     * Holds the thread that called init.
     */
    private static Thread mainThread;

    public static void init(Context ctx) {
        mainThread = Thread.currentThread();
        String processName = getProcessName(ctx);
        // A name ending in ":app_lock" marks the service process; any other name, including the
        // plain package name, counts as main.
        if (processName.contains(":app_lock")) {
            serviceProcess = true;
        } else {
            mainProcess = true;
        }
    }

    // 将当前进程标记为后台服务进程
    public static void markServiceProcess() {
        mainProcess = false;
        serviceProcess = true;
    }

    public static void ensureServiceProcess() {
        // Throws an unchecked exception, so code meant only for the service process fails at once
        // in the main process or before init.
        if (!serviceProcess) throw new RuntimeException("it is not in Service Process");
    }

    public static boolean isServiceProcess() {
        return serviceProcess;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static String getProcessName(Context ctx) {

        BufferedReader cmdlineReader = null;
        try {
            File cmdlineFile = new File("/proc/self/cmdline");
            if (!cmdlineFile.isDirectory()) {
                cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdlineFile)));
                // cmdline has no newline, so readLine returns its whole content, and trim strips
                // the trailing NUL padding because NUL is below U+0020. A null line throws and
                // falls through to the next method.
                String processName = cmdlineReader.readLine().trim();
                if (!TextUtils.isEmpty(processName)) {
                    Log.d("Application", "get process=" + processName);
                    return processName;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fall back to the running process list
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : l) {
                    if (info.pid == pid) {
                        Log.d("Application", "get process=" + info.processName + ", pid=" + info.pid);
                        return info.processName;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Last resort: the manifest process name, which is the package name unless the manifest
        // sets another.
        return ctx.getApplicationInfo().processName;
    }
}
