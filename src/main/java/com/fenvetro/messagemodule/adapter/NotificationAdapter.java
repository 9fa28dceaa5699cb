/*
 * Renders conference entries into message_item_notification rows. The state value picks the
 * leading icon, the status dot, the status label and its color. The conference name, host and
 * participant count are then filled in as text.
 */
package com.fenvetro.messagemodule.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.messagemodule.R;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<ConferenceInfo, BaseViewHolder> implements LoadMoreModule {

    public NotificationAdapter(List<ConferenceInfo> data) {
        super(R.layout.message_item_notification, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConferenceInfo item) {
        //0[待开始]1[进行中]其他[已结束]
        if (item.getCf_state() == 1) {
            // Only state 1 gets the invitation icon; pending and ended conferences share the
            // add-video icon.
            Glide.with(getContext())
                    .load(R.drawable.msg_chat_invitation)
                    .into((ImageView) holder.findView(R.id.imageView15));
        } else {
            Glide.with(getContext())
                    .load(R.drawable.msg_add_video)
                    .into((ImageView) holder.findView(R.id.imageView15));
        }
        // The state is checked again here to choose among three branches, since the icon above
        // needs only two.
        if (item.getCf_state() == 1) {//进行中
            Glide.with(getContext())
                    .load(R.drawable.shape_head_portrait)
                    .into((ImageView) holder.findView(R.id.imageView18));
            holder.setText(R.id.textView71, "正在进行");
            holder.setTextColor(R.id.textView71, R.color.text_color1);
        } else if (item.getCf_state() == 0) {//待开始
            Glide.with(getContext())
                    .load(R.drawable.shape_dot3)
                    .into((ImageView) holder.findView(R.id.imageView18));
            holder.setText(R.id.textView71, "待开始");
            holder.setTextColor(R.id.textView71, R.color.text_color6);
        } else {//已结束
            Glide.with(getContext())
                    .load(R.drawable.shape_dot1)
                    .into((ImageView) holder.findView(R.id.imageView18));
            holder.setText(R.id.textView71, "已结束");
            holder.setTextColor(R.id.textView71, R.color.text_color4);
        }
        // All images in this method are local drawables loaded through Glide into views found by
        // id.
        holder.setText(R.id.textView72, item.getCf_name());
        // A null host name prints as "null" through String.format.
        holder.setText(R.id.textView73, String.format("主持人：%s", item.getCf_host_name()));
        // %d needs an integer count; for example, 12 renders "参会人：12".
        holder.setText(R.id.textView74, String.format("参会人：%d", item.cf_join_number));
    }

}
