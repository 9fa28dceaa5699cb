/*
 * Reports a chosen option by its index and its text.
 */
package com.fenvetro.hefumeeting.contacts.update;

public interface SelectListener {
    void onSelectStr(int index,String selectStr);
}
