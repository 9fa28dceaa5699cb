/*
 * Holds one group row: id, name, pinyin, image id, sponsor and time, plus the UI-only fields
 * isSelected and group_img_path. Equality and hashing rely on group_id alone, so two instances
 * with the same id count as one in sets and maps. The hand-written getters return "" in place of
 * null strings.
 */
package com.fenvetro.databasemodule.room.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * Description: 群组实体
 */
@Setter
@Getter
public class TGroup implements Serializable {

    private static final long serialVersionUID = 5134503421641590090L;
    private long group_id;
    private String group_name;
    private String group_pinyin;
    private long group_img;
    private long group_sponsor;
    private String group_time;

    /**
     * Public and left out of equals and toString; changing it does not affect identity.
     */
    public byte isSelected;
    public String group_img_path;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) return false;
        TGroup group = (TGroup) obj;
        return group_id == group.group_id;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps hash-based collections consistent.
        return Objects.hash(group_id);
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name == null ? "" : group_name;
    }

    public String getGroup_pinyin() {
        return group_pinyin == null ? "" : group_pinyin;
    }

    public String getGroup_time() {
        return group_time == null ? "" : group_time;
    }

    @NonNull
    @Override
    public String toString() {
        return "TGroup{" +
                "group_id=" + group_id +
                ", group_name='" + group_name + '\'' +
                ", group_pinyin='" + group_pinyin + '\'' +
                ", group_img=" + group_img +
                ", group_sponsor=" + group_sponsor +
                ", group_time='" + group_time + '\'' +
                '}';
    }
}
