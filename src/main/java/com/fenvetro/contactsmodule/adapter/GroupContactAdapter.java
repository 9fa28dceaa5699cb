/*
 * Shows a row of group members with avatar and name, where the final two adapter positions display
 * fixed add and delete icons instead of a portrait.
 */
package com.fenvetro.contactsmodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.contactsmodule.R;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.httpmodule.view.GlideImageView;

import java.util.List;

public class GroupContactAdapter extends BaseQuickAdapter<TContact, BaseViewHolder> {

    public GroupContactAdapter(int layoutResId, List<TContact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TContact item) {
        int position = helper.getAdapterPosition();
        int size = getData().size();
        // getAdapterPosition counts header rows, so they are added to the size before comparing.
        // Example: 4 members and 1 header give size 5, so positions 3 and 4 get the two icons.
        // Those items still have their contact name set.
        size+=getHeaderLayoutCount();
        helper.setText(R.id.textView69,item.getContactName());
        // the last two items are the add and delete buttons
        if (position == size-2)  helper.setImageResource(R.id.imageView18, R.drawable.contact_group_add);
            else if (position ==size-1) helper.setImageResource(R.id.imageView18, R.drawable.contact_group_delete);
                else {
            GlideImageView ivIcon = helper.findView(R.id.imageView18);
            ivIcon.setHeadPortrait(item.getHeadPortraitPath(),false,item.getUser_id(), item.getUser_img());
        }
    }
}
