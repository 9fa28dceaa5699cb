/*
 * Prefixes each debug or warning line with the calling class, method and source line, joins the
 * message parts with spaces, and sends the result to LogUtil under one tag.
 */
package com.fenvetro.httpmodule.core.log;

import com.fenvetro.basemodule.log.LogUtil;

/**
 * <p>
 * 格式化输出调试信息
 */
public class SocketLogger {
    /**
     * Public and mutable; setting it to false silences both debug and error.
     */
    public static boolean enabled=true;

    private static String        callerTag() {
        // Index 0 is callerTag, 1 is debug or error, and 2 is their caller, so this must only be
        // called directly from those two methods.
        StackTraceElement traces[] = new Throwable().fillInStackTrace().getStackTrace();
        return new StringBuilder().append(traces[2].getClassName()).append(" ").append(traces[2].getMethodName())
                .append("():").append(traces[2].getLineNumber()).append(" ").toString();
    }
    private static String        join(String[] msg) {
        StringBuilder sb = new StringBuilder();
        // Each part is followed by a space, so ("a", "b") gives "a b " and no parts give an empty
        // string.
        for (String str : msg) {
            sb.append(str);
            sb.append(" ");
        }
        return sb.toString();
    }

    public static void debug(String... msg) {
        if (enabled) {
            LogUtil.logDebug("LSocket",callerTag() + join(msg));
        }
    }

    public static void error(String... msg) {
        if (enabled) {
            LogUtil.logWarn("LSocket",callerTag() + join(msg));
        }
    }

}
