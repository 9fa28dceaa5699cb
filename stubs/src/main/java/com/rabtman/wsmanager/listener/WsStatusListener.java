// Stand-in for WsManager's listener (com.rabtman.wsmanager.listener.WsStatusListener), which no
// Maven repository serves. Callbacks of the WsManager stand-in; override the ones you need.
package com.rabtman.wsmanager.listener;

import okhttp3.Response;

public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
