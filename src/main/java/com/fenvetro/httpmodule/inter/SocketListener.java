/*
 * Single-method callback interface that receives an Android Context and an Intent.
 */
package com.fenvetro.httpmodule.inter;

import android.content.Context;
import android.content.Intent;

public interface SocketListener {
    void onReceiveSocket(Context context , Intent intent);
}
