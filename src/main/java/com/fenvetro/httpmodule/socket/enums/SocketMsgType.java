/*
 * Top-level socket message categories, from contacts and chats to operations.
 */
package com.fenvetro.httpmodule.socket.enums;

public enum SocketMsgType {

    Contacts,
    PrivateChat,
    GroupChat,
    Conference,
    Other,
    Operation,
    UnKnow

}
