/*
 * Throttles clicks with one static timestamp shared by all callers.
 */
package com.fenvetro.commonmodule.util;

public class JudgeClick {
    private static long lastClickTime;
    // 双击间隔 500ms
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * 是否快速多次点击
     * @return 当返回值为true时，说明当前为快速点击；否则为非快速点击
     */
    public static boolean isFastMultClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Only an accepted click moves lastClickTime; clicks at 1000 and 1400 ms return false,
        // then true.
        if ((currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }
}
