/*
 * Tells DiffUtil how to compare group chat messages. Two messages are the same item when their
 * hash codes match, and their contents are compared through the message's own isDiff check.
 */
package com.fenvetro.messagemodule.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

public class MessageItemCallBack extends DiffUtil.ItemCallback<TGroupChatMessage> {
    @Override
    public boolean areItemsTheSame(@NonNull TGroupChatMessage oldItem, @NonNull TGroupChatMessage newItem) {
        // Whatever fields hashCode covers decide whether a changed message is treated as the same
        // row or as a replacement.
        return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areContentsTheSame(@NonNull TGroupChatMessage oldItem, @NonNull TGroupChatMessage newItem) {
        // The isDiff result is returned unchanged as the content comparison.
        return oldItem.isDiff(newItem);
    }

}
