/*
 * A FrameLayout that infers whether the soft keyboard is shown by comparing the window's visible
 * frame with the display height after every global layout. A change is reported to
 * OnKeyboardChangeListener as an active flag plus the sum of the last keyboard height and the last
 * hidden-area height. Both heights persist between layouts, so an inactive report still carries
 * the most recent values.
 */
package com.fenvetro.commonmodule.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class KeyboardLayout extends FrameLayout {

    private boolean mIsKeyboardActive = false;

    private int mKeyboardHeight;
    private int mKeyboardHideHeight;

    private OnKeyboardChangeListener mKeyboardListener;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener is registered for the life of the view and is never removed.
        KeyboardOnGlobalChangeListener listener = new KeyboardOnGlobalChangeListener();
        getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Cached display height. It is 0 until the first layout, and then stays fixed.
         */
        int screenHeight;

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            //确定最大屏幕高度
            getScreenHeight();
            //获取键盘高度
            int keyboardHeight = screenHeight - (rect.bottom - rect.top);
            boolean active = false;
            // A screen of 2000 pixels with a visible frame of 1200 gives 800, which is more than
            // 2000 / 5 = 400, so the keyboard counts as active.
            if (Math.abs(keyboardHeight) > screenHeight / 5) {
                active = true;
                try {
                    // Reads the system status bar height through reflection and subtracts it from
                    // the keyboard height. If the lookup fails, the stack trace is printed and the
                    // unadjusted height is kept.
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object dimen = dimenClass.newInstance();
                    Field field = dimenClass.getField("status_bar_height");
                    keyboardHeight -= getResources().getDimensionPixelSize(Integer.parseInt(field.get(dimen).toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mKeyboardHeight = keyboardHeight;
            }else if (keyboardHeight < 0){
                mKeyboardHideHeight = Math.abs(keyboardHeight);
            }
            mIsKeyboardActive = active;
            // This fires on every global layout, not only when the state changes, so the listener
            // may get repeated identical calls.
            if (mKeyboardListener != null) mKeyboardListener.onKeyboardChange(active, mKeyboardHeight + mKeyboardHideHeight);
        }

        private int getScreenHeight() {
            if (screenHeight > 0) return screenHeight;
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            screenHeight = display.getHeight();
            return screenHeight;
        }
    }


    public interface OnKeyboardChangeListener{
        public void onKeyboardChange(boolean isActive, int keyboardHeight);
    }

    public boolean ismIsKeyboardActive() {
        return mIsKeyboardActive;
    }

    public void setmIsKeyboardActive(boolean mIsKeyboardActive) {
        this.mIsKeyboardActive = mIsKeyboardActive;
    }

    public int getmKeyboardHeight() {
        return mKeyboardHeight;
    }

    public void setmKeyboardHeight(int mKeyboardHeight) {
        this.mKeyboardHeight = mKeyboardHeight;
    }

    public OnKeyboardChangeListener getmKeyboardListener() {
        return mKeyboardListener;
    }

    public void setmKeyboardListener(OnKeyboardChangeListener mKeyboardListener) {
        this.mKeyboardListener = mKeyboardListener;
    }
}
