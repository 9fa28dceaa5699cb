/*
 * Wraps android.util.Log behind one static switch; every method returns without logging while it
 * is off. The plain methods take a tag and prefix it with "LogUtil: ", except logVerbose. The
 * WithCaller methods instead capture the stack, use the calling frame's file name as the tag, and
 * put method, file and line in front of the message.
 */
package com.fenvetro.basemodule.log;

import android.util.Log;

/**
 * 日志工具，可通过开关关闭输出
 *
 */

public class LogUtil {
    /**
     * Defaults to false, so nothing is logged until setDebugEnabled(true) is called.
     */
    private static boolean debugEnabled;
    /**
     * These caller fields are shared by every call and are written and read within one call,
     * while holding the LogUtil class lock.
     */
    private static String callerFile;
    private static String callerMethod;
    private static int callerLine;

    public static void setDebugEnabled(boolean state) {
        debugEnabled = state;
    }

    private static boolean isDebugEnabled() {
        return debugEnabled;
    }


    private static String buildMessage(String message) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("=========").append(callerMethod).append("(").append(callerFile).append(":").append(callerLine).append(")").append("=========").append(message);
        return buffer.toString();
    }

    private static void recordCaller(StackTraceElement[] elements) {
        // The stack is captured inside a WithCaller method, so element 0 is that method and
        // element 1 is the code that called it.
        callerFile = elements[1].getFileName();
        callerMethod = elements[1].getMethodName();
        callerLine = elements[1].getLineNumber();
    }

    public static void logError(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.e("LogUtil: " + tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        if (!isDebugEnabled()) {
            return;
        }
        // Only the throwable's toString is appended, not its stack trace.
        Log.e("LogUtil: " + tag, msg + " " + throwable.toString());
    }

    public static void logVerbose(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }
        // Unlike the other plain methods, the tag is used without the "LogUtil: " prefix.
        Log.v(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.i("LogUtil: " + tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.d("LogUtil: " + tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.w("LogUtil: " + tag, msg);
    }

    /**
     * synchronized because recordCaller and buildMessage use the shared static caller fields
     * between capture and output.
     */
    public static synchronized void logErrorWithCaller(String message) {
        if (!isDebugEnabled()) {
            return;
        }
        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        recordCaller(elements);
        Log.e(callerFile, LogUtil.buildMessage(message));
    }

    public static synchronized void logInfoWithCaller(String message) {
        if (!isDebugEnabled()) {
            return;
        }
        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        recordCaller(elements);
        Log.i(callerFile, LogUtil.buildMessage(message));
    }

    public static synchronized void logWarnWithCaller(String message) {
        if (!isDebugEnabled()) {
            return;
        }
        StackTraceElement[] elements = (new Throwable()).getStackTrace();
        recordCaller(elements);
        Log.w(callerFile, LogUtil.buildMessage(message));
    }
}
