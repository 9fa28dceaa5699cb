/*
 * Renders conference chat as a RecyclerView list of ChatMessage entries, whose type byte doubles
 * as the view type. getItemViewType returns that byte, and onCreateViewHolder picks the
 * own-message, other-message or time layout from it. onBindViewHolder then fills the avatar,
 * sender name and text where the layout has them. The list starts null and is filled by setData or
 * addData, neither of which notifies RecyclerView.
 */
package com.fenvetro.videomoudel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.httpmodule.view.GlideImageView;
import com.fenvetro.videomoudel.R;
import com.fenvetro.videomoudel.model.ChatMessage;
import com.fenvetro.videomoudel.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ConferenceChatAdapter extends RecyclerView.Adapter<ConferenceChatAdapter.ViewHolder> {
    /**
     * These view-type codes are also what ChatMessage.type stores; VIEW_TIME marks a time
     * separator row.
     */
    public static final byte VIEW_OTHER = 0;
    public static final byte VIEW_SELF = 1;
    public static final byte VIEW_TIME = -1;

    private List<ChatMessage> data;
    private Context mContext;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v;
        // Any type other than VIEW_SELF or VIEW_OTHER gets the time layout, not just VIEW_TIME.
        if (viewType == ConferenceChatAdapter.VIEW_SELF) {
            //自己的消息
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_chatm_text, parent, false);
        } else if (viewType == ConferenceChatAdapter.VIEW_OTHER) {
            //别人的消息
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_chat_text, parent, false);
        } else {
            //时间
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_chat_time, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ConferenceChatAdapter.ViewHolder holder, int position) {
        ChatMessage message = data.get(position);
        // A null message leaves the recycled row as it was. For sender messages the avatar is
        // requested by contact and avatar id with an empty path. The name is set only for other
        // people's messages, and only when that view was found.
        if (message != null && message.type != VIEW_TIME) {
            Contact contact = message.sender;
            if (contact != null) {
                holder.headPortraitView.setHeadPortrait("", false, contact.contactId, contact.headPortraitId);
                if (message.type == VIEW_OTHER && holder.otherNameView != null) {
                    holder.otherNameView.setText(contact.getDisplayName());
                }
            }
            holder.textView.setText(message.getContent());
        } else if (message != null) {
            holder.textView.setText(message.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries must be non-null here, since the type byte is read directly.
        return data.get(position).type;
    }

    /**
     * A null argument is ignored and keeps the current messages; otherwise the contents are
     * replaced by the given ones.
     */
    public void setData(List<ChatMessage> messages) {
        if(messages == null){
            return;
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        if (!data.isEmpty()) {
            data.clear();
        }
        data.addAll(messages);
    }

    /**
     * Null messages are skipped; others are appended at the end, with no ordering by time.
     */
    public void addData(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(message);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        GlideImageView headPortraitView;
        TextView textView;
        TextView otherTextView;
        TextView otherNameView;
        TextView timeView;

        /**
         * findViewById returns null for ids absent from the inflated layout, so which fields are
         * set depends on the view type.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView45);
            headPortraitView = itemView.findViewById(R.id.imageView11);
            otherNameView = itemView.findViewById(R.id.textView46);
            timeView = itemView.findViewById(R.id.textView47);
        }
    }
}
