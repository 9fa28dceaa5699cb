package com.fenvetro.httpmodule.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task again and again on the given handler, every interval milliseconds, until
 * endPolling is called with the same task.
 */
public class PollingUtil {
    private final Handler handler;
    private final Map<Runnable, Runnable> pollingTasks = new HashMap<>();

    public PollingUtil(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param runnable    the task
     * @param interval    milliseconds between two runs
     * @param immediately run once now instead of after the first interval
     */
    public void startPolling(Runnable runnable, int interval, boolean immediately) {
        endPolling(runnable);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                synchronized (pollingTasks) {
                    if (pollingTasks.get(runnable) != this) {
                        return;
                    }
                }
                handler.postDelayed(this, interval);
            }
        };
        synchronized (pollingTasks) {
            pollingTasks.put(runnable, task);
        }
        if (immediately) {
            handler.post(task);
        } else {
            handler.postDelayed(task, interval);
        }
    }

    public void endPolling(Runnable runnable) {
        Runnable task;
        synchronized (pollingTasks) {
            task = pollingTasks.remove(runnable);
        }
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
