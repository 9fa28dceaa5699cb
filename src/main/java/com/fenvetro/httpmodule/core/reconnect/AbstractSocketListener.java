/*
 * Listener that binds itself to one Connection at a time. attach first detaches from any previous
 * connection and then registers with the new one, while detach unregisters and raises the detached
 * flag. All callbacks are empty, leaving subclasses to react. DefaultReconnection checks the
 * detached flag to stop retrying.
 */
package com.fenvetro.httpmodule.core.reconnect;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.httpmodule.core.connection.AbstractMessageListener;
import com.fenvetro.httpmodule.core.connection.Connection;
import com.fenvetro.httpmodule.core.message.Message2;
import com.fenvetro.httpmodule.core.message.request.BaseRequest;

/**
 * <p>
 * 连接的静默监听实现，可以attach到指定连接。
 */
public abstract class AbstractSocketListener extends AbstractMessageListener {
    protected Connection connection;
    protected boolean detached;

    public void attach(Connection connection) {
        LogUtil.logInfoWithCaller("attach");
        // detached starts false, so the first attach also calls detach; connection is still null
        // then, so nothing is removed.
        if (!detached) {
            detach();
        }
        detached = false;
        this.connection = connection;
        this.connection.addListener(this);
    }

    public void detach() {
        LogUtil.logInfoWithCaller("detach");
        detached = true;
        if (connection != null) {
            connection.removeListener(this);
        }
    }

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
    public void onRequestFinished(Message2 data, BaseRequest request) {
    }

    @Override
    public void onStatusChanged(Message2 data, boolean status) {
    }

    public abstract boolean isConnected();

}
