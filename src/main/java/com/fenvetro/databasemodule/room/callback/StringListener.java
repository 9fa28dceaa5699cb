/*
 * Callback with two outcomes: onEmpty, or onResult carrying one string.
 */
package com.fenvetro.databasemodule.room.callback;

public interface StringListener {
    void onEmpty();

    void onResult(String result);
}
