/*
 * Reports a click as too fast if it comes within 500 ms of the last accepted click.
 */
package com.fenvetro.basemodule.log;

/**
 * 500ms 的间隔是否点击只响应一次
 */

public class ClickThrottle {
    private static long lastTime;

    public static boolean isFastClick() {
        long currTime = System.currentTimeMillis();
        // Example: if the last accepted click was at 1000, a click at 1400 returns true and leaves
        // lastTime unchanged; a click at 1500 returns false and sets lastTime to 1500.
        if (currTime - lastTime < 500) {
            return true;
        }

        lastTime = currTime;
        return false;
    }
}
