/*
 * Tracks live BaseActivity instances on a static stack so screens can be finished one at a time,
 * by class, from the top, or all at once. Activities enter only through pushActivity, which
 * creates the stack lazily; every other method tolerates a null or empty stack. Each public method
 * ends with log(), which writes the stack size and each class to the debug log. No synchronization
 * guards the instance or the stack.
 */
package com.fenvetro.basemodule.util;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.basemodule.activity.BaseActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 描述：   * activity栈管理，用于activity的入栈、出栈，便于结束整个App
 * * 具体关于activity入栈、出栈，自己封装到baseActivty相关的方法上就好了，这里只写入栈和出栈的方法，
 * * 至于什么位置出栈、什么位置入栈，这就要自己决策了
 **/
public class ActivityManager {

    private static final String TAG = "ActivityManager";

    private static ActivityManager instance;

    /**
     * Static, so it is shared by all callers; it stays null until the first push.
     */
    private static Stack<BaseActivity> activityStack;

    private ActivityManager() {
    }

    /**
     * Creates the single instance on the first call, without locking.
     */
    public static ActivityManager getManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }

        return instance;
    }

    public void pushActivity(BaseActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<BaseActivity>();
        }
        activityStack.push(activity);
        log();
    }

    public void finishActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            log();
            return;
        }
        // Pops and finishes the most recently pushed activity.
        AppCompatActivity activity = activityStack.pop();
        if (activity != null) {
            activity.finish();
        }
        log();
    }

    /**
     * Unlike finishActivity(BaseActivity), this only drops the entry and does not call finish.
     */
    public void removeActivity(BaseActivity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
        }
        log();
    }

    public void finishActivity(BaseActivity activity) {
        if (activity != null && activityStack != null) {
            activityStack.remove(activity);
        }
        // The finish call is skipped when the activity is already finishing, and it still happens
        // for an activity that was never pushed.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        log();
    }

    public void finishActivity(Class<?> className) {
        if (activityStack != null) {
            // The iterator is used so matching entries can be removed during the walk; removing
            // through the stack directly would throw ConcurrentModificationException.
            Iterator<BaseActivity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                AppCompatActivity activity = iterator.next();
                // Exact class match: subclasses of className are left alone, and every matching
                // instance is finished.
                if (activity.getClass().equals(className)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }

        log();
    }


    public void finishAllActivity() {
        if (activityStack != null) {
            // Pops until the stack is empty, finishing from newest to oldest.
            while (!activityStack.isEmpty()) {
                AppCompatActivity activity = activityStack.pop();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        log();
    }

    public void log() {
        Log.d(TAG, "log: size = " + (activityStack == null ? 0 : activityStack.size()));
        if (activityStack == null) {
            return;
        }
        for (AppCompatActivity activity : activityStack) {
            Log.d(TAG, "log: " + activity.getClass() + "");
        }
    }

}
