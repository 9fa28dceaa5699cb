/*
 * Base for outgoing requests. It holds a public request id, which is 0 until set, and requires
 * subclasses to turn themselves into the bytes a DataSink can send.
 */
package com.fenvetro.httpmodule.core.message.request;

/**
 * <p>
 * 请求消息基类,仅自带请求id
 */

public abstract class BaseRequest implements SerializableMessage {

    private static final long serialVersionUID = -5784883869524929242L;

    public int req_id;

    /*
     *获取请求id
     */
    public int getRequestId() {
        return req_id;
    }

    public abstract byte[] serialize();


}
