/*
 * Callback that reports a clicked view together with its position.
 */
package com.fenvetro.basemodule.listener;

import android.view.View;

public interface OnItemClickListener2 {
    void onItemClick(View view, int position);
}
