/*
 * Tells ListAdapter how to diff contact lists: two items are the same entry when their hash codes
 * match, and unchanged when TContact.idDiff returns true.
 */
package com.fenvetro.hefumeeting.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.fenvetro.databasemodule.room.entity.TContact;

public class ContactItemCallBack extends DiffUtil.ItemCallback<TContact> {

    @Override
    public boolean areItemsTheSame(@NonNull TContact oldItem, @NonNull TContact newItem) {
        return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areContentsTheSame(@NonNull TContact oldItem, @NonNull TContact newItem) {
        return oldItem.idDiff(newItem);
    }
}
