package com.fenvetro.hefumeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.hefumeeting.R;
import com.fenvetro.httpmodule.view.GlideImageView;

import java.util.List;

/**
 * Conversation list rows. System notifications (type_id 3) and chats (all other types) bind
 * different fields.
 */
public class MessageAdapter extends ListAdapter<TMessageItem, MessageAdapter.ViewHolder> {

    public MessageClickListener viewListener;
    private Context mContext;

    public MessageAdapter(DiffUtil.ItemCallback<TMessageItem> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the latest parent for image loading. It stays null until the first holder is
        // created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_list, parent, false);
        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.ViewHolder holder, int position) {
        BindViewHolder(holder, position);
    }

    private void BindViewHolder(MessageAdapter.ViewHolder holder, int position) {
        TMessageItem item = getItem(position);
        // Every view is set explicitly here because holders are recycled between system rows and
        // chat rows.
        if(item.getType_id() == 3){
            holder.itemView.setOnClickListener((v)->{
                if (viewListener != null) {
                    viewListener.onClickMessageItemViewEvent(item);
                }
            });
            if(mContext != null && holder.headPortraitView != null){
                Glide.with(mContext).load(R.drawable.app_msg_sys_noti).error(R.drawable.base_image).into(holder.headPortraitView);
            }
            holder.timeTView.setText("");
            holder.stateImageView.setVisibility(View.GONE);
            holder.typeTView.setText("");
            holder.titleView.setText(item.getTitle());
            // Null or empty content shows a placeholder text.
            holder.textTView.setText(TextUtils.isEmpty(item.getMessageContent()) ? "暂无消息" : item.getMessageContent());
            holder.countTView.setVisibility(View.GONE);
        }else{
            holder.itemView.setOnClickListener((v)->{
                if (viewListener != null) {
                    viewListener.onClickMessageItemViewEvent(item);
                }
            });
            if (holder.headPortraitView != null){
                // The second argument is true whenever id_type is not 1.
                holder.headPortraitView.setHeadPortrait(item.img_path, item.id_type != 1, item.id, item.img_id);
            }
            holder.titleView.setText(item.getTitle());
            holder.timeTView.setText(DateUtils.getMessageDate(item.getTimestamp()));
            // Any nonzero send state shows the state icon.
            if (item.getSendState() != 0) {
                holder.stateImageView.setVisibility(View.VISIBLE);
            } else {
                holder.stateImageView.setVisibility(View.GONE);
            }
            // In group chats (type_id 2) the sender name prefixes the body, e.g. "<name>:[文件]",
            // and the type label stays blank. One-to-one chats put the label in typeTView. Values
            // without a case leave both text views as previously bound.
            switch (item.msg_view_type){
                case 1:{
                    if(item.getType_id() == 2){//区分群组
                        holder.typeTView.setText("");
                        // A null group contact name drops the prefix instead of printing "null:".
                        String name = item.getGroupContactName() != null ? item.getGroupContactName()+":" : "";
                        holder.textTView.setText(name+item.getMessageContent());
                    }else{
                        holder.typeTView.setText("");
                        holder.textTView.setText(item.getMessageContent());
                    }
                }break;
                case 2:{
                    if(item.getType_id() == 2){//区分群组
                        holder.typeTView.setText("");
                        String name = item.getGroupContactName() != null ? item.getGroupContactName()+":" : "";
                        holder.textTView.setText(name+"[文件]");
                    }else{
                        holder.typeTView.setText("[文件]");
                        holder.textTView.setText(item.getMessageContent());
                    }
                }break;
                case 3:{
                    if(item.getType_id() == 2){//区分群组
                        String name = item.getGroupContactName() != null ? item.getGroupContactName()+":" : "";
                        holder.typeTView.setText("");
                        holder.textTView.setText(name+"[图片]");
                    }else{
                        holder.typeTView.setText("[图片]");
                        holder.textTView.setText("");
                    }
                }break;
                case 4:{
                    if(item.getType_id() == 2){//区分群组
                        holder.typeTView.setText("");
                        String name = item.getGroupContactName() != null ? item.getGroupContactName()+":" : "";
                        holder.textTView.setText(name+"[语音]");
                    }else{
                        holder.typeTView.setText("[语音]");
                        holder.textTView.setText("");
                    }
                }break;
                case 6:{
                    if(item.getType_id() == 2){//区分群组
                        holder.typeTView.setText("");
                        String name = item.getGroupContactName() != null ? item.getGroupContactName()+":" : "";
                        holder.textTView.setText(name+"[视频通话]");
                    }else{
                        holder.typeTView.setText("[视频通话]");
                        holder.textTView.setText(item.getMessageContent());
                    }
                }break;
                case 9:{
                    // A null name leaves the row text empty. typeTView is not set in this case.
                    String name = item.getGroupContactName() != null ? item.getGroupContactName() + "退出群聊" : "";
                    holder.textTView.setText(name);
                }break;
            }
            // A count of 0 or less hides the badge.
            if (item.getUnReadCount() > 0) {
                holder.countTView.setVisibility(View.VISIBLE);
                holder.countTView.setText("" + item.getUnReadCount());
            } else {
                holder.countTView.setVisibility(View.GONE);
            }
        }
    }


    public List<TMessageItem> getMessageList() {
        return getCurrentList();
    }

    /**
     * Submitting runs an asynchronous diff. getMessageList returns the new list only after the
     * diff finishes.
     */
    public void setMessageList(List<TMessageItem> messageList) {
        submitList(messageList);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeTView, typeTView, textTView, countTView;
        GlideImageView headPortraitView;
        ImageView stateImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headPortraitView = itemView.findViewById(R.id.imageView9);
            stateImageView = itemView.findViewById(R.id.imageView10);
            titleView = itemView.findViewById(R.id.textView39);
            timeTView = itemView.findViewById(R.id.textView40);
            typeTView = itemView.findViewById(R.id.textView41);
            textTView = itemView.findViewById(R.id.textView42);
            countTView = itemView.findViewById(R.id.textView43);
        }
    }

    public interface MessageClickListener {
        void onClickMessageItemViewEvent(TMessageItem messageItem);
    }
}
