/*
 * Holds one contact row for display: ids, name, remarks, phone and pinyin fields, plus UI state
 * such as viewType and isSelected. Several values are derived lazily and then cached in fields.
 * getContactName picks remarks or user_name. getSortString2 builds a pinyin sort key, and
 * getSortIndex2 reduces that key to an A–Z letter, '*' or '#'. Equality and hashing use user_id
 * only. idDiff compares most of the displayed fields.
 */
package com.fenvetro.databasemodule.room.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvetro.commonmodule.util.PinyinUtil;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class TContact implements Serializable {

    /**
     * Three byte states, -1, 1 and 0; nothing in this class assigns them.
     */
    public static final byte CHECK_UN = -1, CHECK_ON = 1, CHECK_OFF = 0;
    private static final long serialVersionUID = 795691045432854025L;
    private long user_id;
    private long user_img;
    private String user_name;
    private String remarks;
    private String user_phone;
    private String remarks_pinyin;
    private String user_pinyin;
    public boolean is_friend = true;
    private String headPortraitPath;
    private String contactName;
    /**
     * Lombok generates accessors only for fields without a hand-written getter or setter, so
     * fields such as sortIndex get plain generated ones.
     */
    private char sortIndex;
    private String sortString2;
    private char sortIndex2;
    public byte viewType;
    public byte isSelected;

    public TContact(byte viewType) {
        this.viewType = viewType;
    }

    public TContact(long user_id, byte viewType, long user_img, String remarks) {
        this.user_id = user_id;
        this.viewType = viewType;
        this.user_img = user_img;
        this.remarks = remarks;
    }

    public TContact(String contactName, byte viewType) {
        this.user_name = contactName;
        this.viewType = viewType;
        // user_id -1 marks an entry built from a bare name; getContactName then ignores remarks
        // for it.
        user_id = -1;
    }

    /**
     * Null strings are returned as "" so callers can concatenate and compare without null checks;
     * the setters still store null as given.
     */
    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRemarks() {
        return remarks == null ? "" : remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUser_phone() {
        return user_phone == null ? "" : user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getRemarks_pinyin() {
        return remarks_pinyin == null ? "" : remarks_pinyin;
    }

    public void setRemarks_pinyin(String remarks_pinyin) {
        this.remarks_pinyin = remarks_pinyin;
    }

    public String getUser_pinyin() {
        return user_pinyin == null ? "" : user_pinyin;
    }

    public void setUser_pinyin(String user_pinyin) {
        this.user_pinyin = user_pinyin;
    }

    public void setHeadPortraitPath(String headPortraitPath) {
        this.headPortraitPath = headPortraitPath;
    }

    /**
     * Remarks win only when non-empty and the entry has a real user_id; otherwise user_name is
     * used. Once a non-null name is cached, later setRemarks or setUser_name calls do not change
     * the result. A null user_name is not cached, so the choice is recomputed on the next call.
     */
    public String getContactName() {
        if (contactName != null) {
            return contactName;
        }
        if (!TextUtils.isEmpty(remarks) && user_id != -1) {
            contactName = remarks;
        } else {
            contactName = user_name;
        }
        return contactName == null ? "" : contactName;
    }

    public char getSortIndex2() {
        // The char value 0 means "not yet computed"; any computed value is non-zero, so the cache
        // is read after the first call.
        if (sortIndex2 != 0) {
            return sortIndex2;
        }

        // Calling getSortString2 fills sortString2 first, so charAt below never reads a null or
        // empty string.
        if (!TextUtils.isEmpty(getSortString2())) {
            sortIndex2 = getIndex(sortString2.charAt(0));
        } else {
            sortIndex2 = '#';
        }
        return sortIndex2;
    }

    public String getSortString2() {
        if (!TextUtils.isEmpty(sortString2)) {
            return sortString2;
        }
        // Unlike getContactName, remarks are used here whatever the user_id is. An empty pinyin
        // result falls back to "#".
        if (!TextUtils.isEmpty(remarks)) {
            sortString2 = PinyinUtil.getPinyin(remarks);
        } else if (!TextUtils.isEmpty(user_name)) {
            sortString2 = PinyinUtil.getPinyin(user_name);
        }
        if (TextUtils.isEmpty(sortString2)) {
            sortString2 = "#";
        }
        return sortString2;
    }

    /**
     * 得到一个字符的首字母
     */
    public static char getIndex(char des) {
        if (des == '*') {
            return '*';
        }
        if (des >= 'a' && des <= 'z') {
            // 'a' - 'A' is 32, so 'z' (122) becomes 'Z' (90). Digits, Chinese characters and other
            // symbols all map to '#'.
            return (char) (des - ('a' - 'A'));
        } else if (des >= 'A' && des <= 'Z') {
            return des;
        } else {
            return '#';
        }
    }

    public String getHeadPortraitPath() {
        return headPortraitPath == null ? "" : headPortraitPath;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) return false;
        TContact contact = (TContact) obj;
        return user_id == contact.user_id;
    }

    /**
     * Returns true when the two contacts match on every listed field, which lets a caller decide
     * whether a row must be redrawn. user_phone, the sort fields and isSelected are not compared.
     */
    public boolean idDiff(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TContact contact = (TContact) obj;
        return user_id == contact.user_id && user_img == contact.user_img
                && Objects.equals(user_name, contact.user_name) && Objects.equals(remarks, contact.remarks)
                && Objects.equals(remarks_pinyin, contact.remarks_pinyin)
                && Objects.equals(user_pinyin, contact.user_pinyin) && is_friend == contact.is_friend && viewType == contact.viewType
                && Objects.equals(headPortraitPath, contact.headPortraitPath) && Objects.equals(contactName, contact.contactName);
    }

    @Override
    public int hashCode() {
        // Hashes only user_id, matching equals, so contacts with the same id collide in sets and
        // maps even if their names differ.
        return Objects.hash(user_id);
    }

    @NonNull
    @Override
    public String toString() {
        return "TContact{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", remarks='" + remarks + '\'' +
                ", remarks_pinyin='" + remarks_pinyin + '\'' +
                ", is_friend=" + is_friend +
                ", contactName='" + contactName + '\'' +
                '}';
    }
}
