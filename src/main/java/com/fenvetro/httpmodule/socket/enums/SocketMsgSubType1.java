/*
 * Splits socket messages into Control or Message, plus UnKnow.
 */
package com.fenvetro.httpmodule.socket.enums;

public enum SocketMsgSubType1 {

    Control,
    Message,
    UnKnow

}
