/*
 * Holds a list of TContact entries in one public field.
 */
package com.fenvetro.messagemodule.viewmodel;

import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

public class GroupDetailViewModel {
    public List<TContact> groupContactList;
}
