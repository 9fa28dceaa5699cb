/*
 * Passes system network changes to an optional CusNetWorkInter listener. Only onAvailable and
 * onLost are forwarded; the other callbacks only log. Each override calls its super method first.
 * With no listener set, every event is just logged.
 */
package com.fenvetro.httpmodule.utils;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.fenvetro.httpmodule.inter.CusNetWorkInter;

/**
 * 自定义的断网重连回调
 */
public class CusNetworkCallBack extends ConnectivityManager.NetworkCallback {

    /**
     * Stays null until setCusCallBack is called, and each forwarding callback checks for null
     * before using it.
     */
    private CusNetWorkInter cusCallBack;

    @Override
    public void onAvailable(Network network) {//当网络可用的时候的回调
        super.onAvailable(network);
        Log.d("NetWork", "网络可用的回调  onAvailable" + network.hashCode());
        if (null != cusCallBack) cusCallBack.onAvailable(network);
    }

    @Override
    public void onLost(Network network) {//网络丢失的回调
        super.onLost(network);
        Log.d("NetWork", "网络丢失的回调  onLost" + network.hashCode());
        if (null != cusCallBack) cusCallBack.onLost(network);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
        //当建立网络连接时，回调连接的属性
        Log.d("NetWork", "当建立网络连接时，回调连接的属性  onLinkPropertiesChanged" + network.hashCode());
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // This callback can fire many times for the same network, so it only logs.
        Log.d("NetWork", "网络的某个能力发生了变化回调 多次 onCapabilitiesChanged");
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
        Log.d("NetWork", "网络失去连接的时候回调  onLosing");
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        super.onBlockedStatusChanged(network, blocked);
        Log.d("NetWork", "网络可用的回调  onBlockedStatusChanged");
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        Log.d("NetWork", "没有找到可用的网络时进行回调  onUnavailable");
    }

    /**
     * May be swapped or set to null at any time. Each later callback uses whatever listener is set
     * when it runs.
     */
    public void setCusCallBack(CusNetWorkInter cusCallBack) {
        this.cusCallBack = cusCallBack;
    }
}
