package com.fenvetro.httpmodule.message.type;

/**
 * Names the channels a message can belong to, plus UnKnow.
 */
public enum MessageChannel {
    Contacts,
    PrivateChat,
    GroupChat,
    Conference,
    Other,
    Operation,
    UnKnow;
}
