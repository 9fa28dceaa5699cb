/*
 * Receiver that only logs a debug message for each broadcast it receives and takes no other
 * action.
 */
package com.fenvetro.hefumeeting.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PhoneBroadcast extends BroadcastReceiver {

    private static final String TAG = "PhoneBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: 收到来电 广播");
    }
}
