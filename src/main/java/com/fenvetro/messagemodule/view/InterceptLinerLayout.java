/*
 * A LinearLayout that takes every touch event for itself, so its children never receive touches.
 */
package com.fenvetro.messagemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinerLayout extends LinearLayout {
    public InterceptLinerLayout(Context context) {
        super(context);
    }

    public InterceptLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true for every event, including ACTION_DOWN, sends the whole gesture to this
     * layout's own onTouchEvent, and none of it reaches the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
