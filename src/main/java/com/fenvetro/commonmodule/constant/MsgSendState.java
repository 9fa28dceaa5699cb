package com.fenvetro.commonmodule.constant;

/**
 * 描述： 发送的消息的状态 成功 失败 或者 发送中
 **/
public class MsgSendState {

    /**
     * Byte codes for a message's send state; Fail is the only negative value.
     */
    public static final byte Success = 0;//成功

    public static final byte Fail = -1;//失败

    public static final byte Sending = 1;//发送中

}
