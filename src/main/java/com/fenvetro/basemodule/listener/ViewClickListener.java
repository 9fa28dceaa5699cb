/*
 * Callback with a single method that receives the clicked view.
 */
package com.fenvetro.basemodule.listener;

import android.view.View;

public interface ViewClickListener {

    /**
     * 按钮点击回调事件
     */
    void onClick(View view);
}
