/*
 * Binds message items into a RecyclerView and shows one placeholder row when there are no
 * messages. getItemCount and getItemViewType both check for a null or empty list, so the single
 * placeholder row gets the MESSAGE_EMPTY type and the empty layout, and onBindViewHolder returns
 * early for it. Items with type_id 3 get a fixed icon and blanked time, type and count fields.
 * Every other item loads its own image, formats its timestamp, shows its send state, labels itself
 * by msg_view_type and shows its unread count. Row clicks are forwarded to viewListener.
 */
package com.fenvetro.hefumeeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.databasemodule.room.entity.TMessageItem;
import com.fenvetro.hefumeeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {

    private static final String TAG = "MsgAdapter";
    /**
     * Stays null until the first setMessageList call; after that the same list instance is cleared
     * and refilled, so a reference taken from getMessageList sees the new contents.
     */
    private List<TMessageItem> messageList;

    private Context mContext;

    /**
     * View type used only when the list is null or empty; any other value inflates item_msg_list.
     */
    public static final int MESSAGE_EMPTY = -1;   // 空内容视图


    /**
     * 获取消息分类列表
     */
    public List<TMessageItem> getMessageList() {
        return messageList;
    }

    /**
     * Copies msgs into the existing list instead of keeping the caller's list, and calls no notify
     * method, so the RecyclerView does not redraw by itself; a null msgs makes addAll throw
     * NullPointerException.
     */
    public void setMessageList(List<TMessageItem> msgs) {
        if (messageList == null) {
            messageList = new ArrayList<>();
        } else {
            if (!messageList.isEmpty())
                messageList.clear();
        }
        messageList.addAll(msgs);
    }

    /**
     * Looks up the row's child views once at creation so binding does not repeat findViewById for
     * each row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView,timeTView, typeTView, countTView, textTView;
        ImageView stateImageView, headPortraitView;

        public ViewHolder(View itemView) {
            super(itemView);
            headPortraitView  = itemView.findViewById(R.id.imageView9);
            stateImageView      = itemView.findViewById(R.id.imageView10);
            titleView         = itemView.findViewById(R.id.textView39);
            timeTView         = itemView.findViewById(R.id.textView40);
            typeTView         = itemView.findViewById(R.id.textView41);
            textTView         = itemView.findViewById(R.id.textView42);
            countTView        = itemView.findViewById(R.id.textView43);
        }
    }


    /**
     * 创建ViewHolder
     */
    @NonNull
    @Override
    public MsgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for the Glide calls in onBindViewHolder; RecyclerView creates a holder before
        // binding it, so the context is set before the first bind.
        mContext = parent.getContext();

        int layoutId;
        if (viewType == MESSAGE_EMPTY) {                // 空消息
            layoutId = R.layout.view_record_empty;
        } else {
            layoutId = R.layout.item_msg_list;          // 消息列表
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MsgAdapter.ViewHolder(view);
    }

    /**
     * 数据绑定
     */
    @Override
    public void onBindViewHolder(@NonNull MsgAdapter.ViewHolder holder, int position) {

        // With no messages the only row is the placeholder at position 0, so there is no item to
        // bind and the inflated empty layout is shown as is.
        if (messageList == null || messageList.isEmpty()) {
            return;
        }

        TMessageItem messageItem = messageList.get(position);

        if (messageItem.getType_id() == 3) {          // 系统通知

            // viewListener is read when the click happens, so a listener assigned after binding
            // still receives the click.
            holder.itemView.setOnClickListener(view -> {
                // 点击消息条目事件
                if (viewListener != null) {
                    viewListener.onClickMessageItemViewEvent(messageItem);
                }
            });

            if (mContext != null) {

                if (holder.headPortraitView != null) {
                    Glide.with(mContext).load(R.drawable.app_msg_sys_noti)
                            .error(R.drawable.base_image)
                            .into(holder.headPortraitView);
                }
            }
            // Rows are recycled between both branches, so each field the normal branch sets is
            // reset here; otherwise a reused row could keep another item's time, state icon, type
            // label or unread badge.
            holder.timeTView.setText("");
            holder.stateImageView.setVisibility(View.GONE);
            holder.typeTView.setText("");
            holder.titleView.setText(messageItem.getTitle());
            // A null or empty content shows the placeholder text instead of a blank line.
            holder.textTView.setText(TextUtils.isEmpty(messageItem.getMessageContent()) ? "暂无消息" :  messageItem.getMessageContent());
            holder.countTView.setVisibility(View.GONE);

            return;
        }

        holder.itemView.setOnClickListener(view -> {
            // 点击消息条目事件
            if (viewListener != null) {
                viewListener.onClickMessageItemViewEvent(messageItem);
            }
        });

        if (!TextUtils.isEmpty(messageItem.img_path)) {
            if (mContext != null) {
                if (holder.headPortraitView != null) {
                    try {
                        // The catch only covers exceptions thrown while the request is built and
                        // started; a load that fails later falls back to the error drawable
                        // base_image instead.
                        Glide.with(mContext).load(messageItem.img_path)
                                .error(R.drawable.base_image)
                                .into(holder.headPortraitView);
                    } catch (Exception e) {
                        Log.e(TAG, "onBindViewHolder: 加载图片 抛出异常");
                        Glide.with(mContext).load(R.drawable.base_image)
                                .into(holder.headPortraitView);
                    }
                }
            }
        } else {
            Glide.with(mContext).load(R.drawable.base_image)
                    .into(holder.headPortraitView);
        }

        holder.titleView.setText(messageItem.getTitle());

        // 格式化时间
        DateUtils.getUtcTime();
        // The shown time comes only from DateUtils.getMessageDate applied to the item's timestamp.
        holder.timeTView.setText(DateUtils.getMessageDate(messageItem.getTimestamp()));

        // 消息的发送状态
        if (messageItem.getSendState() != 0) {

            // Any nonzero send state shows the state icon; only 0 hides it.
            holder.stateImageView.setVisibility(View.VISIBLE);
        } else {
            holder.stateImageView.setVisibility(View.GONE);
        }
        // 根据消息类型展示文本信息
        switch (messageItem.msg_view_type) {
            // Values other than 1, 2, 3, 4 and 6 match no case, so both text views keep the text
            // they held before.
            case 1: {
                holder.typeTView.setText("");
                holder.textTView.setText(messageItem.getMessageContent());
            } break;
            case 4: {
                holder.typeTView.setText("[语音]");
                holder.textTView.setText("");
            } break;
            case 3: {
                holder.typeTView.setText("[图片]");
                holder.textTView.setText("");
            } break;
            case 6: {
                holder.typeTView.setText("[视频通话]");
                holder.textTView.setText(messageItem.getMessageContent());
            } break;
            case 2: {
                holder.typeTView.setText("[文件]");
                holder.textTView.setText(messageItem.getMessageContent());
            } break;
        }

        // A positive count is shown as decimal text, e.g. 5 shows "5"; 0 or a negative count hides
        // the badge.
        if (messageList.get(position).getUnReadCount() > 0) {
            holder.countTView.setVisibility(View.VISIBLE);
            holder.countTView.setText(""+messageItem.getUnReadCount());
        } else {
            holder.countTView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取Item数量
     */
    @Override
    public int getItemCount() {

        // Returns 1 for a null or empty list so the placeholder row exists; e.g. a null list gives
        // 1 row, three items give 3 rows.
        if (messageList == null || messageList.size() == 0) {
            return 1;
        }
        return this.messageList.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (messageList == null || messageList.size() == 0) {
            return MESSAGE_EMPTY;
        }
        // The base method returns 0 for every position, so all message rows share one view type.
        return super.getItemViewType(position);
    }

    /**
     * 消息快捷操作监听器
     */
    public interface MessageViewListener
    {

        /**
         * 点击消息条目事件
         *
         * @param message 消息条目
         */
        void onClickMessageItemViewEvent(TMessageItem message);

    }

    /**
     * May be null; clicks are then ignored.
     */
    public MessageViewListener viewListener;
}
