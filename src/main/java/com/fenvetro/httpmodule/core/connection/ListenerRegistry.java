/*
 * Lets MessageListener instances subscribe to and unsubscribe from connection events;
 * AbstractSocketListener uses it in attach and detach.
 */
package com.fenvetro.httpmodule.core.connection;

import com.fenvetro.httpmodule.core.listener.MessageListener;

/**
 * <p>
 * 消息监听者注册
 */
public interface ListenerRegistry {
    public void addListener(MessageListener listener);

    public void removeListener(MessageListener listener);
}
