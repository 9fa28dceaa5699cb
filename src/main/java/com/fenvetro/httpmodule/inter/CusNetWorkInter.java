/*
 * Callback interface notified with a Network when one becomes available or is lost.
 */
package com.fenvetro.httpmodule.inter;

import android.net.Network;

public interface CusNetWorkInter {
    void onAvailable(Network network);
    void onLost(Network network);
}
