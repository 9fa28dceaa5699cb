package com.fenvetro.httpmodule.api;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Wraps a runnable implementation in deferred handler action.
 */
public class TaskDelayer {
    // maintain a reference to the runnables so we do not create a new one each time
    private Map<Runnable, Runnable> pendingTasks = new HashMap<>();

    private Handler handler;

    public TaskDelayer(Handler handler) {
        this.handler = handler;
    }


    /**
     * post the task in handler to execute after the given delay
     */
    public void postTask(final Runnable task, final long delay, boolean runNow) {
        if (runNow) {
            task.run();
        }
        if (pendingTasks.get(task) == null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    task.run();
                    reschedule(task, delay);
                }
            };
            pendingTasks.put(task, r);
        }
        reschedule(task, delay);
    }

    /**
     * Cancel future execution of the task
     */
    public void cancelTask(Runnable task) {
        if (task != null && pendingTasks.containsKey(task)) {
            handler.removeCallbacks(pendingTasks.get(task));
        }
    }

    private void reschedule(Runnable task, long delay) {
        Runnable pending = pendingTasks.get(task);
        handler.removeCallbacks(pending);
        handler.postDelayed(pending, delay);
    }
}
