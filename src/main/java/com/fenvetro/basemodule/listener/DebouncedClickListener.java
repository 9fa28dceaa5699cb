/*
 * Passes a click to onSingleClick only if more than 800 ms have gone by since this instance last
 * passed one. lastClickTime starts at 0, so the first click always passes.
 */
package com.fenvetro.basemodule.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long FAST_CLICK_INTERVAL = 800;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        long timeDif = nowTime - lastClickTime;
        if (timeDif > FAST_CLICK_INTERVAL) {
            lastClickTime = nowTime;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View view);
}
