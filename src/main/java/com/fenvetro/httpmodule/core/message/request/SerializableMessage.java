package com.fenvetro.httpmodule.core.message.request;

import java.io.Serializable;

/**
 * <p>
 * 可序列化请求
 */

public interface SerializableMessage extends Serializable {
}
