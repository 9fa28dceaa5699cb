// Stand-in for WsManager (com.rabtman.wsmanager.WsManager), which no Maven repository serves.
// OkHttp's own WebSocket does the work; only the members the app calls are here.
package com.rabtman.wsmanager;

import android.content.Context;

import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WsManager {
    private static final long RECONNECT_DELAY_MS = 5000;

    private final Context context;
    private final OkHttpClient client;
    private final boolean needReconnect;
    private final String wsUrl;
    private final ScheduledExecutorService reconnectTimer = Executors.newSingleThreadScheduledExecutor();
    private WsStatusListener wsStatusListener;
    private WebSocket webSocket;
    private volatile boolean connected;
    private volatile boolean manualClose;

    private WsManager(Builder builder) {
        context = builder.context;
        client = builder.client != null ? builder.client : new OkHttpClient();
        needReconnect = builder.needReconnect;
        wsUrl = builder.wsUrl;
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    public synchronized void startConnect() {
        manualClose = false;
        connect();
    }

    public synchronized void stopConnect() {
        manualClose = true;
        connected = false;
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
    }

    /**
     * @return false when the socket is not open or the message could not be queued
     */
    public boolean sendMessage(String message) {
        WebSocket socket = webSocket;
        return connected && socket != null && socket.send(message);
    }

    public boolean isWsConnected() {
        return connected;
    }

    private synchronized void connect() {
        Request request = new Request.Builder().url(wsUrl).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                connected = true;
                if (wsStatusListener != null) wsStatusListener.onOpen(response);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (wsStatusListener != null) wsStatusListener.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                connected = false;
                if (wsStatusListener != null) wsStatusListener.onClosing(code, reason);
                socket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                connected = false;
                if (wsStatusListener != null) wsStatusListener.onClosed(code, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                connected = false;
                if (wsStatusListener != null) wsStatusListener.onFailure(t, response);
                scheduleReconnect();
            }
        });
    }

    private void scheduleReconnect() {
        if (!needReconnect || manualClose) {
            return;
        }
        if (wsStatusListener != null) wsStatusListener.onReconnect();
        reconnectTimer.schedule(() -> {
            synchronized (WsManager.this) {
                if (!manualClose && !connected) {
                    connect();
                }
            }
        }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final Context context;
        private OkHttpClient client;
        private boolean needReconnect = true;
        private String wsUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
