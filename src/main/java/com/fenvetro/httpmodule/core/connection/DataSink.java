/*
 * Accepts outgoing data either as a request object or as raw bytes.
 */
package com.fenvetro.httpmodule.core.connection;

import com.fenvetro.httpmodule.core.message.request.BaseRequest;

/**
 * <p>
 * 数据输出槽
 */
public interface DataSink {
    void send(BaseRequest data);

    void send(byte[] data);
}
