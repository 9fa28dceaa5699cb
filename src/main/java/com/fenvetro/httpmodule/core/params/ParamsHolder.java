/*
 * Declares a setter for a single listener and a put for named Serializable values.
 */
package com.fenvetro.httpmodule.core.params;

import com.fenvetro.httpmodule.core.listener.MessageListener;

import java.io.Serializable;

public interface ParamsHolder{

    void setListener(MessageListener listener);

    void put(String key, Serializable serializable);
}
