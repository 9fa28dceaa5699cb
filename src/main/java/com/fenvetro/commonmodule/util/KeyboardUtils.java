/*
 * Hides the soft keyboard when a touch-down lands outside the focused EditText and outside every
 * view in the exclude list.
 */
package com.fenvetro.commonmodule.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    /**
     * 按下的位置不在当前输入框上、也不在 excludeViews 中任一 View 上时，收起软键盘
     */
    public static void hideKeyboardOnTouch(Activity activity, MotionEvent ev, List<View> excludeViews) {
        // Only ACTION_DOWN is checked, so the check runs once per gesture.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // A null focus also fails instanceof, so nothing happens when no view has focus.
        if (!(focus instanceof EditText)) {
            return;
        }
        if (isTouchInView(focus, ev)) {
            return;
        }
        if (excludeViews != null) {
            for (View view : excludeViews) {
                // Null entries in the list are skipped.
                if (view != null && isTouchInView(view, ev)) {
                    return;
                }
            }
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static boolean isTouchInView(View view, MotionEvent ev) {
        // Invisible or gone views never count as touched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Both this rect and getRawX/getRawY use screen coordinates. Example: a 300x80 view at
        // (100, 200) gives x 100 to 400 and y 200 to 280, where Rect.contains leaves out the right
        // and bottom edges.
        Rect rect = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
