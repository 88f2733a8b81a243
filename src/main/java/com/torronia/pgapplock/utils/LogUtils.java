/*
 * Writes diagnostic messages to logcat in debuggable builds, and appends timestamped lines to
 * crash.log or normal.log under Global.feedbackLogDir. logNormal and logCrash both go through
 * writeLogFile. It echoes the message to logcat at once and hands the file write to a
 * ThreadPoolManager task, so callers never wait on disk I/O.
 */
package com.torronia.pgapplock.utils;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.thread.RunWithPriority;
import com.torronia.pgapplock.utils.thread.ThreadPoolManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class LogUtils {
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    /**
     *  Log.i(),打印出来的信息
     */
    public static void logMessage(String msg) {
        logWithTag("devlog",  msg);
    }

    public static void logWithTag(String tag, String msg) {
        // Nothing reaches logcat from a non-debuggable build, and null or empty messages are
        // dropped.
        if (isDebuggable() && ! TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void logNormal(String msg) {
        writeLogFile(msg, false);
    }

    public static void logCrash(String msg) {
        writeLogFile(msg, true);
    }

    private static void writeLogFile(final String msg, final boolean isCrash) {
        // The logcat echo runs on the calling thread, while the file line is written later on a
        // pool thread.
        logMessage(msg);
        ThreadPoolManager.getInstance().execute(new RunWithPriority(2) {
            @Override
            public void run() {
                // The timestamp is taken when the pool task runs, not when logNormal or logCrash
                // was called, so it can trail the call.
                String logLine = formatLogLine(msg);
                String logFile = isCrash ? (Global.feedbackLogDir + "crash.log") : (Global.feedbackLogDir + "normal.log");
                File file = new File(logFile);
                // Start a new file when the old one is older than three days or larger than 1 MB
                if (System.currentTimeMillis() - file.lastModified() > 3 * 24 * 3600 * 1000 || FileUtils.getFileSizeMb(file) > 1) {
                    // A missing file reports lastModified 0, so the age test passes and a
                    // non-appending write creates it. The age limit 3*24*3600*1000 is 259,200,000
                    // ms, which still fits in an int.
                    FileUtils.writeString(logLine + "\n", logFile, false);
                } else {
                    FileUtils.writeString(logLine + "\n", logFile, true);
                }
            }
        });
    }

    private static String formatLogLine(String msg) {
        return dateFormat.format(System.currentTimeMillis()) + " & " + msg;
    }

    public static boolean isDebuggable() {
        try {
            // Any exception while reading the application info counts as not debuggable.
            return (PGApp.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
