/*
 * Holds one TGroup row together with the TGroupContact rows linked to it through
 * CrossRefGroupContact, the shape returned by getGroupWithContacts.
 */
package com.fenvetro.databasemodule.room.group;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import com.fenvetro.databasemodule.room.entity.CrossRefGroupContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;

import java.util.List;

public class GroupWithContacts {
    /**
     * TGroup columns are read straight from the query row; when all of them are null, group stays
     * null.
     */
    @Embedded
    public TGroup group;
    /**
     * Links TGroup.group_id to TGroupContact.user_id through the CrossRefGroupContact junction,
     * using that table's group_id and user_id columns.
     */
    @Relation(
            parentColumn = "group_id",
            entityColumn = "user_id",
            associateBy = @Junction(CrossRefGroupContact.class)
    )
    public List<TGroupContact> contacts;
}
