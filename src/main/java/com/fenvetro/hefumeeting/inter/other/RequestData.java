/*
 * Starts a data load and reports results through the given ContactsModelListener.
 */
package com.fenvetro.hefumeeting.inter.other;

import com.fenvetro.hefumeeting.inter.modelinter.ContactsModelListener;

public interface RequestData {
    void request(final ContactsModelListener listener);
}
