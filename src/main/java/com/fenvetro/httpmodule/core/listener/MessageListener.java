/*
 * Callbacks a connection gives its listeners. Each carries a Message2 with a text and a code, and
 * the two request callbacks also pass the BaseRequest concerned.
 */
package com.fenvetro.httpmodule.core.listener;

import com.fenvetro.httpmodule.core.message.Message2;
import com.fenvetro.httpmodule.core.message.request.BaseRequest;

/**
 * <p>
 * 消息监听者接口
 */
public interface MessageListener {

    void onConnected(Message2 data);

    void onRequestSent(Message2 data, BaseRequest request);

    void onConnectResult(Message2 data, boolean isConnected);

    void onRequestFinished(Message2 data, BaseRequest request);

    void onStatusChanged(Message2 data, boolean status);

}
