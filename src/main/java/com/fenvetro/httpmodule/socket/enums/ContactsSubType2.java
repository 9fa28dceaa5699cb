/*
 * Lists four contact event kinds, ending with ContactsUnKnow.
 */
package com.fenvetro.httpmodule.socket.enums;

public enum ContactsSubType2 {

    ContactsNewRequest,
    ContactsDeleteByOther,
    ContactsNewContact,
    ContactsUnKnow;
}
