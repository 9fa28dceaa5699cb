/*
 * Callback with a single method that receives the clicked View.
 */
package com.fenvetro.commonmodule.inter;

import android.view.View;

public interface DialogListener {

    void onClick(View v);

}
