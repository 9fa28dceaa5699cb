/*
 * Item-click callback that passes the clicked View and its position.
 */
package com.fenvetro.commonmodule.inter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
