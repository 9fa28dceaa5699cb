/*
 * Callback for a check-image click, passing the clicked view, its position and sub.
 */
package com.fenvetro.homemodule.adapter;

import android.view.View;

public interface  OnCheckClickListener{

    void onCheckImgClickListener(View view,int position,int sub);
}
