/*
 * Combines sending (DataSink) and listener registration (ListenerRegistry) with stream access,
 * reconnect control and a status code. DefaultReconnection drives reconnects by checking
 * canReconnect and then calling reconnect.
 */
package com.fenvetro.httpmodule.core.connection;

import com.fenvetro.httpmodule.core.error.RequestException;
import com.fenvetro.httpmodule.heartbeat.HeartBeatManager;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * 连接
 */
public interface Connection
        extends DataSink, ListenerRegistry {

    /**
     * 自动重连接 flag
     */
    void setAutoReconnect(boolean autoReconnect);

    /**
     * 得到当前连接的输入流
     */
    InputStream getInputStream();

    OutputStream getOutputStream();

    /**
     * socket connect
     */
    void reconnect() throws RequestException;

    /**
     * @return 连接状态
     */
    int getStatus();

    /**
     * @return 心跳连接管理
     */
    HeartBeatManager getOptions();

    /**
     * @return 是否可以重新连接
     */
    boolean canReconnect();

}
