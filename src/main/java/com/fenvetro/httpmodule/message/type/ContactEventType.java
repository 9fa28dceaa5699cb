package com.fenvetro.httpmodule.message.type;

/**
 * Names four contact event kinds, the last being ContactsUnKnow.
 */
public enum ContactEventType {
    ContactsNewRequest,
    ContactsDeleteByOther,
    ContactsNewContact,
    ContactsUnKnow;
}
