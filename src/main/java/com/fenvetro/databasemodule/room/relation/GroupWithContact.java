/*
 * Room relation result that pairs one group row with every group-contact row whose group_id equals
 * the group's group_id. Room fills the list when a query returns this type.
 */
package com.fenvetro.databasemodule.room.relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupContact;

import java.util.List;

public class GroupWithContact {
    @Embedded
    public TGroup group;
    @Relation(
            parentColumn = "group_id",
            entityColumn = "group_id"
    )
    public List<TGroupContact> groupContacts;

    public GroupWithContact() {
    }
}
