/*
 * Callback that receives the clicked View and its integer position.
 */
package com.fenvetro.commonmodule.inter;

import android.view.View;

public interface FilePickListener {
    void onClick(View view, int position);
}
