/*
 * Generic result callback whose onError carries no cause, only the fact of failure.
 */
package com.fenvetro.databasemodule.room.callback;

public interface ValueListener<T> {
    void onError();

    void onValue(T value);
}
