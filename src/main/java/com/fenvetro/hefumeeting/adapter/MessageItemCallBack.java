/*
 * Diffs message lists for ListAdapter: items are the same entry when their hash codes match and
 * unchanged when equals returns true, so both answers rest on TMessageItem's own definitions.
 */
package com.fenvetro.hefumeeting.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.fenvetro.databasemodule.room.entity.TMessageItem;

public class MessageItemCallBack extends DiffUtil.ItemCallback<TMessageItem> {

    @Override
    public boolean areItemsTheSame(@NonNull TMessageItem oldItem, @NonNull TMessageItem newItem) {
        return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areContentsTheSame(@NonNull TMessageItem oldItem, @NonNull TMessageItem newItem) {
        return oldItem.equals(newItem);
    }
}
