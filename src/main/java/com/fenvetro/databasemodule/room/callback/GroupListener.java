/*
 * Callback with two outcomes: onEmpty, or onGroup carrying one TGroup.
 */
package com.fenvetro.databasemodule.room.callback;

import com.fenvetro.databasemodule.room.entity.TGroup;

public interface GroupListener {
    void onEmpty();

    void onGroup(TGroup group);
}
