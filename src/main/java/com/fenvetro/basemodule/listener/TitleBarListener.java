/*
 * Callbacks for a title bar's back action and its two right images and right text.
 */
package com.fenvetro.basemodule.listener;

import android.view.View;

public interface TitleBarListener {
    void titleBackListener(View view);
    void titleRightImageFirstListener(View view);
    void titleRightSecondFirstListener(View view);
    void titleRightTextListener(View view);
}
