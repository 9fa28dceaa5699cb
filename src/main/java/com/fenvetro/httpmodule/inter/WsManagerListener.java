/*
 * Callback interface for a WebSocket's lifecycle: open with the handshake response, text messages,
 * closing and closed with code and reason, failures and reconnects.
 */
package com.fenvetro.httpmodule.inter;

import okhttp3.Response;

public interface WsManagerListener {
    // 当webSocket打开
    void onOpen(Response response);

    // 当收到服务器信息
    void onMessage(String text);

    // 当webSocket正在关闭
    void onClosing(int code, String reason);

    // 当webSocket关闭
    void onClosed(int code, String reason);

    // 当webSocket连接失败
    void onFailure(Throwable t, Response response);

    // 当webSocket重连。
    void onReconnect();
}
