/*
 * Tracks open BaseActivity instances in a static, lazily created Stack that every instance of this
 * singleton shares. BaseActivity pushes itself in onCreate and removes itself in finish and
 * onDestroy. popAndFinish closes the top activity and finishAll closes all of them. Every change
 * calls notifyChanged, which is currently an empty hook.
 */
package com.fenvetro.basemodule.log;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.basemodule.activity.BaseActivity;

import java.util.Stack;

/**
 * 栈顶元素 activity添加，出栈 ，移除操作
 *
 */

public class ActivityStack {
    /**
     * Null until the first push; size and isEmpty treat null as an empty stack.
     */
    private static Stack<BaseActivity> activities;
    private static ActivityStack instance = null;

    private ActivityStack() {
        // 不允许此类外部实例化
    }

    public static int size() {
        return activities == null ? 0 : activities.size();
    }

    public static boolean isEmpty() {
        return activities == null ? true : activities.isEmpty();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(BaseActivity activity) {
        if (activities == null) {
            activities = new Stack<BaseActivity>();
        }
        activities.push(activity);

        this.notifyChanged();
    }

    public void popAndFinish() {
        // Does nothing if the stack was never created or is empty.
        if (activities == null || activities.isEmpty()) {
            return;
        }
        // The activity is popped before finish is called, so the remove that BaseActivity.finish
        // performs finds nothing.
        AppCompatActivity activity = activities.pop();
        if (activity != null) {
            activity.finish();
        }

        notifyChanged();
    }

    public void remove(BaseActivity activity) {
        if (activity != null && activities != null) {
            activities.remove(activity);
        }

        this.notifyChanged();
    }

    public void finishAll() {
        if (activities != null) {
            // Popping each activity before finishing it keeps the loop going until the stack is
            // empty.
            while(!activities.isEmpty()) {
                AppCompatActivity activity = activities.pop();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        this.notifyChanged();
    }

    /**
     * Empty hook that runs after every push, pop and remove.
     */
    public void notifyChanged() {

    }
}
