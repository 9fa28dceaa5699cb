/*
 * Gives empty bodies for four of the listener callbacks so that subclasses override only what they
 * need. onRequestFinished has no body here, so each concrete subclass must still supply it.
 */
package com.fenvetro.httpmodule.core.connection;

import com.fenvetro.httpmodule.core.listener.MessageListener;
import com.fenvetro.httpmodule.core.message.Message2;
import com.fenvetro.httpmodule.core.message.request.BaseRequest;

/**
 * <p>
 * 连接消息监听
 */
public abstract class AbstractMessageListener implements MessageListener {

    @Override
    public void onConnected(Message2 data) {
    }

    @Override
    public void onRequestSent(Message2 data, BaseRequest request) {
    }

    @Override
    public void onConnectResult(Message2 data, boolean isConnected) {
    }

    @Override
    public void onStatusChanged(Message2 data, boolean status) {
    }
}
