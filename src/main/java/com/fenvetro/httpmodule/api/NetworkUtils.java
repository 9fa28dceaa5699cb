/*
 * Reports whether the device has an active network that says it is connected. It uses the
 * application context, so it needs no activity, and a missing ConnectivityManager counts as
 * offline.
 */
package com.fenvetro.httpmodule.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvetro.httpmodule.ApplicationHttp;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationHttp.getApplication().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
