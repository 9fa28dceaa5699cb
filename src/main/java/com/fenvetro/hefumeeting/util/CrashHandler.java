/*
 * Installs a process-wide handler for uncaught exceptions. It logs the stack trace, writes it with
 * the thread name and time to a file under the app's files/crash directory, and then hands the
 * exception to the handler that was installed before. getInstance returns one shared object. init
 * must run before a crash for anything to reach disk, because saveCrashInfo needs its context.
 */
package com.fenvetro.hefumeeting.util;

import android.content.Context;

import com.fenvetro.basemodule.log.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：把崩溃信息写入 files/crash 目录，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held alive.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // On a repeat init the current handler is already this one; skipping it keeps the handler
        // from delegating to itself and looping.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String trace = writer.toString();
        LogUtil.logError(TAG, "uncaught exception in " + thread.getName() + "\n" + trace);
        // The file is written before delegating, since the previous handler may end the process.
        saveCrashInfo(thread, trace);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveCrashInfo(Thread thread, String trace) {
        // Without init there is no context, so the crash is only logged.
        if (context == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The millisecond remainder separates two crashes within the same second. A clock ending
        // in 042 gives "-42.log", with no zero padding.
        File file = new File(dir, "crash-" + time + "-" + System.currentTimeMillis() % 1000 + ".log");
        try (FileWriter fw = new FileWriter(file)) {
            fw.write("time: " + time + "\n");
            fw.write("thread: " + thread.getName() + "\n");
            fw.write(trace);
        } catch (Exception e) {
            // The failure is only logged and not rethrown, so uncaughtException still delegates
            // afterwards.
            LogUtil.logError(TAG, "save crash info failed: " + e);
        }
    }
}
