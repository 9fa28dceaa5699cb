/*
 * Checked exception that carries only a text message; Connection.reconnect declares it for a
 * failed reconnect.
 */
package com.fenvetro.httpmodule.core.error;

/**
 * <p>
 * 异常
 */
public class RequestException extends Exception {
    private static final long serialVersionUID = 7254615609679180475L;

    /**
     * @param detailMessage 错误描述
     */
    public RequestException(String detailMessage) {
        super(detailMessage);
    }

}
