/*
 * Room join row linking one group to one member. The composite key rejects duplicate pairs, and
 * the separate user_id index serves lookups by member, which the group_id-first key cannot serve.
 */
package com.fenvetro.databasemodule.room.entity;

import androidx.room.Entity;
import androidx.room.Index;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 群组与联系人的关联（群 group_id 中有成员 user_id）
 */
@Getter
@Setter
@NoArgsConstructor
@Entity(primaryKeys = {"group_id", "user_id"}, indices = {@Index("user_id")})
public class CrossRefGroupContact implements Serializable {

    private long group_id;
    private long user_id;

    public CrossRefGroupContact(long group_id, long user_id) {
        this.group_id = group_id;
        this.user_id = user_id;
    }
}
