/*
 * Tells DiffUtil that two members are the same item when their ids match. They have the same
 * contents when their host, camera and online flags all agree; no other field is compared.
 */
package com.fenvetro.videomoudel.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.fenvetro.httpmodule.model.ReceiveSocket;

public class DiffMemberCallback extends DiffUtil.ItemCallback<ReceiveSocket> {
    @Override
    public boolean areItemsTheSame(ReceiveSocket oldItem, ReceiveSocket newItem) {
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(ReceiveSocket oldItem, ReceiveSocket newItem) {
        return (oldItem.isHost() == newItem.isHost())
                && (oldItem.isCamera() == newItem.isCamera())
                && (oldItem.isOnline() == newItem.isOnline());
    }
}
