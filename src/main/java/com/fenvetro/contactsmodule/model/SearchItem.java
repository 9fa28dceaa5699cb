/*
 * Holds one search-list entry: a row layout type, display text, an arbitrary data object, a
 * selection byte and a checkMore count. It is serializable with a fixed serialVersionUID, and its
 * identity depends on all of these except the selection byte.
 */
package com.fenvetro.contactsmodule.model;

import java.io.Serializable;
import java.util.Objects;

public class SearchItem implements Serializable {

    private static final long serialVersionUID = -7697667323088225899L;
    /**
     * Only the (viewType, checkMore, text) constructor sets this; every other constructor leaves
     * it at 0.
     */
    public int checkMore;
    /**
     * 列表布局文件
     */
    public byte viewType;
    /**
     * 文本内容
     */
    public String text;
    /**
     * 数据
     */
    public Object data;
    /**
     *被选择
     */
    public byte isSelected;

    public int getCheckMore() {
        return checkMore;
    }

    /**
     * Equality uses viewType, checkMore, text and data, matching hashCode. isSelected is left out,
     * so the same item checked and unchecked compares equal and hashes the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchItem item = (SearchItem) o;
        return viewType == item.viewType && checkMore == item.checkMore &&
                Objects.equals(text, item.text) && Objects.equals(data, item.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(viewType, text, data, checkMore);
    }

    public SearchItem(byte viewType, int checkMore, String text) {
        this.checkMore = checkMore;
        this.viewType = viewType;
        this.text = text;
    }

    public SearchItem(byte viewType, String text, Object data) {
        this.viewType = viewType;
        this.text = text;
        this.data = data;
    }

    /**
     * Fields not passed to a constructor keep Java defaults: 0 for the numbers and null for text
     * and data.
     */
    public SearchItem(byte viewType, String text, Object data, byte isSelected) {
        this.viewType = viewType;
        this.text = text;
        this.data = data;
        this.isSelected = isSelected;
    }

    public SearchItem(byte viewType, String text) {
        this.viewType = viewType;
        this.text = text;
    }

    public SearchItem() {
    }

    public byte getViewType() {
        return viewType;
    }

    public void setViewType(byte viewType) {
        this.viewType = viewType;
    }

    public String getText() {
        return text;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SearchItem{" +
                "viewType=" + viewType +
                ", text='" + text + '\'' +
                ", checkMore=" + checkMore +
                ", data=null" +
                '}';
    }
}
